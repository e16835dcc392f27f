// Stand-in for Firebase Storage's StorageException (firebase-storage is not served on Maven
// Central): failure of a storage stand-in task. A missing object gives HTTP result code 404.
package com.google.firebase.storage;

import com.google.firebase.FirebaseException;

public class StorageException extends FirebaseException {

    private static final long serialVersionUID = 1L;

    static final int ERROR_UNKNOWN = -13000;
    static final int ERROR_OBJECT_NOT_FOUND = -13010;

    private final int errorCode;
    private final int httpResultCode;

    StorageException(int errorCode, int httpResultCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
        this.httpResultCode = httpResultCode;
    }

    static StorageException notFound(String path) {
        return new StorageException(ERROR_OBJECT_NOT_FOUND, 404, "Object does not exist at location: " + path, null);
    }

    static StorageException unknown(String message, Throwable cause) {
        return new StorageException(ERROR_UNKNOWN, 0, message, cause);
    }

    public int getHttpResultCode() {
        return httpResultCode;
    }
}
