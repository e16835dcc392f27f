// Stand-in for Firestore's FirebaseFirestoreException (not served on Maven Central): the failure of
// a Firestore stand-in task (missing document on update, unsupported value, storage error).
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {

    private static final long serialVersionUID = 1L;

    private final Code code;

    FirebaseFirestoreException(String message, Code code) {
        super(message);
        this.code = code;
    }

    FirebaseFirestoreException(String message, Code code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public enum Code {
        INVALID_ARGUMENT,
        NOT_FOUND,
        INTERNAL
    }
}
