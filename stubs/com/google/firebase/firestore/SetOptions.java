// Stand-in for Firestore's SetOptions (not served on Maven Central): merge() makes set() merge the
// given fields (deeply, through nested maps) into the document instead of replacing it.
package com.google.firebase.firestore;

public final class SetOptions {

    private static final SetOptions MERGE = new SetOptions();

    private SetOptions() {
    }

    public static SetOptions merge() {
        return MERGE;
    }
}
