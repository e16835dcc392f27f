// Stand-in for Firebase Auth's FirebaseAuth (not served on Maven Central). No server: a Google
// credential signs in when its ID token is JWT-shaped and its payload names an email (as the
// GoogleSignIn stand-in's tokens do); the user gets that email, name and picture, and a uid that is
// a stable hash of the email. Other tokens fail with a FirebaseException. signOut clears the user.
// One FirebaseAuth per Application object; the signed-in user is kept in the app's private
// preferences, so it stays signed in across process restarts until sign-out or account deletion.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Locale;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private final Context appContext;
    private volatile FirebaseUser currentUser;

    private FirebaseAuth(Context appContext) {
        this.appContext = appContext;
        SharedPreferences kept = kept();
        if (kept != null && kept.contains("uid")) {
            String picture = kept.getString("picture", null);
            currentUser = new FirebaseUser(this, kept.getString("uid", null), kept.getString("email", null),
                    kept.getString("name", null), picture == null ? null : Uri.parse(picture));
        }
    }

    public static synchronized FirebaseAuth getInstance() {
        Context context = findAppContext();
        if (instance == null || instance.appContext != context) {
            instance = new FirebaseAuth(context);
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        JSONObject claims = credential == null ? null : readClaims(credential.idToken);
        String email = claims == null ? "" : claims.optString("email", "");
        if (email.isEmpty()) {
            return Tasks.forException(new FirebaseException("The supplied auth credential is malformed"));
        }
        String name = claims.optString("name", "");
        String picture = claims.optString("picture", "");
        currentUser = new FirebaseUser(this, uidFor(email), email,
                name.isEmpty() ? null : name, picture.isEmpty() ? null : Uri.parse(picture));
        keep(currentUser);
        return Tasks.forResult(new AuthResult() {
        });
    }

    public void signOut() {
        currentUser = null;
        keep(null);
    }

    void forget(FirebaseUser user) {
        if (currentUser == user) {
            signOut();
        }
    }

    private SharedPreferences kept() {
        return appContext == null ? null : appContext.getSharedPreferences("firebase_auth_stand_in", Context.MODE_PRIVATE);
    }

    /** Stores the signed-in user (null: none) for the next process. */
    void keep(FirebaseUser user) {
        SharedPreferences kept = kept();
        if (kept == null) {
            return;
        }
        if (user == null) {
            kept.edit().clear().apply();
        } else {
            kept.edit().putString("uid", user.getUid()).putString("email", user.getEmail())
                    .putString("name", user.getDisplayName())
                    .putString("picture", user.getPhotoUrl() == null ? null : user.getPhotoUrl().toString()).apply();
        }
    }

    private static JSONObject readClaims(String idToken) {
        if (idToken == null) {
            return null;
        }
        String[] parts = idToken.split("\\.", -1);
        if (parts.length != 3) {
            return null;
        }
        try {
            byte[] payload = Base64.getUrlDecoder().decode(parts[1]);
            return new JSONObject(new String(payload, StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException e) {
            return null;
        }
    }

    private static String uidFor(String email) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(email.trim().toLowerCase(Locale.US).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.substring(0, 28);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The application context: from FirebaseApp when initialized, else from ActivityThread; may be null. */
    private static Context findAppContext() {
        try {
            return FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException notInitialized) {
            // fall through
        }
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app instanceof Context ? (Context) app : null;
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return null;
        }
    }
}
