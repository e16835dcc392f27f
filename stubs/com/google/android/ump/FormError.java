// Stand-in for UMP's FormError (com.google.android.ump:user-messaging-platform, not served on Maven
// Central). The stand-in consent flow never fails, so it never creates one; callers read its code
// and message.
package com.google.android.ump;

public final class FormError {

    private final int errorCode;
    private final String message;

    FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
