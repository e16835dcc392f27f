// Stand-in for Firebase In-App Messaging's FirebaseInAppMessaging (firebase-inappmessaging is not
// served on Maven Central): there are no campaigns, so nothing is ever shown; the suppression flag
// is only recorded.
package com.google.firebase.inappmessaging;

public class FirebaseInAppMessaging {

    private static final FirebaseInAppMessaging INSTANCE = new FirebaseInAppMessaging();

    private volatile boolean messagesSuppressed;

    private FirebaseInAppMessaging() {
    }

    public static FirebaseInAppMessaging getInstance() {
        return INSTANCE;
    }

    public void setMessagesSuppressed(Boolean suppressed) {
        messagesSuppressed = Boolean.TRUE.equals(suppressed);
    }
}
