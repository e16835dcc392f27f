// Stand-in for Google Sign-In's GoogleSignIn entry point (play-services-auth, not served on Maven
// Central). No Google server: getSignedInAccountFromIntent builds the account from extras of the
// result intent the activity receives:
//   "email" (required), "displayName", "photoUrl", "id" (default: a stable number derived from the
//   email), "idToken" (default: an unsigned JWT-shaped token "header.payload." whose payload holds
//   sub, email, name and picture, as a Google ID token does, so the Firebase Auth stand-in can read
//   the account from it).
// Without a result intent or without "email" the task fails with ApiException(SIGN_IN_CANCELLED).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.Locale;

public final class GoogleSignIn {

    static final String EXTRA_EMAIL = "email";
    static final String EXTRA_DISPLAY_NAME = "displayName";
    static final String EXTRA_PHOTO_URL = "photoUrl";
    static final String EXTRA_ID = "id";
    static final String EXTRA_ID_TOKEN = "idToken";

    /** GoogleSignInStatusCodes.SIGN_IN_CANCELLED. */
    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        if (email == null || email.isEmpty()) {
            return Tasks.forException(new ApiException(
                    new Status(SIGN_IN_CANCELLED, "No account in the sign-in result")));
        }
        String displayName = data.getStringExtra(EXTRA_DISPLAY_NAME);
        String photo = data.getStringExtra(EXTRA_PHOTO_URL);
        String id = data.getStringExtra(EXTRA_ID);
        if (id == null || id.isEmpty()) {
            id = stableId(email);
        }
        String idToken = data.getStringExtra(EXTRA_ID_TOKEN);
        if (idToken == null) {
            try {
                idToken = unsignedIdToken(id, email, displayName, photo);
            } catch (JSONException e) {
                return Tasks.forException(e);
            }
        }
        long expiresAtSeconds = System.currentTimeMillis() / 1000L + 3600L;
        // Real play-services-base factory; arguments: id, idToken, email, displayName, givenName,
        // familyName, photoUrl, expiration (s), obfuscated identifier, granted scopes.
        GoogleSignInAccount account = GoogleSignInAccount.zaa(id, idToken, email, displayName,
                null, null, photo == null ? null : Uri.parse(photo), expiresAtSeconds, id,
                new HashSet<>());
        return Tasks.forResult(account);
    }

    private static String stableId(String email) {
        long hash = 1125899906842597L;
        for (char c : email.toLowerCase(Locale.US).toCharArray()) {
            hash = 31 * hash + c;
        }
        return "1" + String.format(Locale.US, "%020d", hash & Long.MAX_VALUE);
    }

    private static String unsignedIdToken(String id, String email, String name, String photo)
            throws JSONException {
        JSONObject header = new JSONObject().put("alg", "none").put("typ", "JWT");
        JSONObject payload = new JSONObject()
                .put("iss", "https://accounts.google.com")
                .put("sub", id)
                .put("email", email)
                .put("email_verified", true);
        if (name != null) {
            payload.put("name", name);
        }
        if (photo != null) {
            payload.put("picture", photo);
        }
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        return encoder.encodeToString(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8)) + ".";
    }
}
