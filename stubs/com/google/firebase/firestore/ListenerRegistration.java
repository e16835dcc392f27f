// Stand-in for Firestore's ListenerRegistration (not served on Maven Central): remove() stops the
// snapshot listener; snapshots already posted are then dropped too.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
