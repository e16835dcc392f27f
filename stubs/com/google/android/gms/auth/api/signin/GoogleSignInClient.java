// Stand-in for Google Sign-In's GoogleSignInClient (play-services-auth is not served on Maven
// Central; GoogleSignInOptions and GoogleSignInAccount are real, from play-services-base). There is
// no account picker: the sign-in intent is a plain intent that nothing in particular handles, and
// the account later comes from the extras of the result intent (see GoogleSignIn).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    static final String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    /** The options ask nothing the stand-in could honour, so they are not kept. */
    GoogleSignInClient(Context context, GoogleSignInOptions options) {
    }

    public Intent getSignInIntent() {
        return new Intent(SIGN_IN_ACTION);
    }

    /** Nothing is cached on the device, so sign-out always succeeds. */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
