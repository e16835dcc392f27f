// Stand-in for Firestore's FieldValue (not served on Maven Central): delete() marks a field for
// removal in update() and in set() with SetOptions.merge().
package com.google.firebase.firestore;

public final class FieldValue {

    private static final FieldValue DELETE = new FieldValue();

    private FieldValue() {
    }

    public static FieldValue delete() {
        return DELETE;
    }

    static boolean isDelete(Object value) {
        return value == DELETE;
    }
}
