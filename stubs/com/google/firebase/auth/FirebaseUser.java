// Stand-in for Firebase Auth's FirebaseUser (not served on Maven Central): the signed-in user made by
// the FirebaseAuth stand-in from a Google ID token. The uid is a stable hash of the email.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    private final FirebaseAuth auth;
    private final String uid;
    private final String displayName;
    private final Uri photoUrl;
    private volatile String email;

    FirebaseUser(FirebaseAuth auth, String uid, String email, String displayName, Uri photoUrl) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public Task<Void> updateEmail(String email) {
        this.email = email;
        if (auth.getCurrentUser() == this) {
            auth.keep(this);
        }
        return Tasks.forResult(null);
    }

    /** Deletes the account: if it is the current user, FirebaseAuth is signed out. */
    public Task<Void> delete() {
        auth.forget(this);
        return Tasks.forResult(null);
    }
}
