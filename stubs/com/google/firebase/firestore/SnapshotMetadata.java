// Stand-in for Firestore's SnapshotMetadata (not served on Maven Central). hasPendingWrites() is true
// for the snapshot a listener gets right after a write (as with real Firestore, where such a
// snapshot shows a local write not yet confirmed); false for reads, for the first snapshot of a
// listener and for the one that follows each write once it is stored.
package com.google.firebase.firestore;

public final class SnapshotMetadata {

    private final boolean hasPendingWrites;

    SnapshotMetadata(boolean hasPendingWrites) {
        this.hasPendingWrites = hasPendingWrites;
    }

    public boolean hasPendingWrites() {
        return hasPendingWrites;
    }
}
