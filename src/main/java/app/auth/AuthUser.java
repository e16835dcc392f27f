/*
 * A read-only view over a Firebase user that exposes email, uid, display name and photo URI; the
 * constructor is package-private.
 */
package app.auth;

import android.net.Uri;

import com.google.firebase.auth.FirebaseUser;

public class AuthUser {
    private FirebaseUser user;

    AuthUser(FirebaseUser user) {
        this.user = user;
    }

    public String getEmail() {
        return user.getEmail();
    }

    public String getUid() {
        return user.getUid();
    }

    public String getDisplayName() {
        return user.getDisplayName();
    }


    public Uri getPhotoUrl() {
        return user.getPhotoUrl();
    }
}
