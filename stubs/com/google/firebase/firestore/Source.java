// Stand-in for Firestore's Source (not served on Maven Central). The stand-in keeps a single copy
// on the device; the app reads it from SERVER only.
package com.google.firebase.firestore;

public enum Source {
    SERVER
}
