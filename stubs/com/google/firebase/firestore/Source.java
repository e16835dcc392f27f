// Stand-in for Firestore's Source (not served on Maven Central). The stand-in keeps a single copy
// on the device, so every source reads the same data.
package com.google.firebase.firestore;

public enum Source {
    DEFAULT,
    SERVER,
    CACHE
}
