/*
 * Wraps the Firebase Auth singleton and the app settings to answer sign-in and subscription
 * questions and to switch sync on or off. A user counts as subscribed only while Firebase has a
 * current user and the settings report a subscription.
 */
package app.auth;

import settings.AppSettings;

import com.google.firebase.auth.FirebaseAuth;

public class AuthManager {

    private FirebaseAuth auth;
    private AppSettings settings;

    public AuthManager(AppSettings settings) {
        auth = FirebaseAuth.getInstance();
        this.settings = settings;
    }

    /**
     * Returns null when no one is signed in; otherwise it wraps the current Firebase user in an
     * AuthUser.
     */
    public AuthUser getCurrentUser() {
        if (!isSignedIn()) {
            return null;
        }
        return new AuthUser(auth.getCurrentUser());
    }

    public boolean isSignedIn() {
        return auth.getCurrentUser() != null;
    }

    public boolean isSubscribed() {
        return isSignedIn() && settings.hasSubscription();
    }

    public void setSyncEnabled(boolean enabled) {
        settings.setSyncEnabled(enabled);
    }

}
