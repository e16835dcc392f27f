/*
 * Runs Google sign-in into Firebase Auth and back out. startLogin launches the Google sign-in
 * activity under a request code, and the caller hands the returned Intent to handleLoginResult.
 * That method pulls out the Google ID token and exchanges it for a Firebase credential. On
 * completion, the Firebase email is filled in from the Google account if it is missing, and
 * success is reported; on failure, the sign-ins are undone and failure is reported. Success also
 * tags error reporting and analytics with the uid and tracks a login. logout and deleteAccount end
 * the session or remove the Firebase user, and each reports through its own callback interface.
 */
package app.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.calrofen.stickynotes.R;

import app.actions.LoginAction;
import app.actions.LogoutAction;
import app.analytics2.ErrorReporter;
import app.errors.ErrorReport;
import events.EventBus;

public class UserRegisterManager {

    private static final String TAG = "UserRegisterManager";

    /**
     * Cancelled is reported for a missing Google account, a missing ID token or an ApiException
     * from Google. Failed is reported when the Firebase sign-in, its current user or the email
     * backfill does not succeed.
     */
    public interface LoginCallback {
        void onAuthenticated(AuthUser user);
        void onLoginCancelled();
        void onLoginFailed();
    }

    public interface LogoutCallback {
        void onSuccess();
    }

    public interface DeleteAccountCallback {
        void onSuccess();
        void onDeleteFailed(Exception e);
    }

    private FirebaseAuth firebaseAuth;
    /**
     * Built once per manager. It is used to launch sign-in and to sign out of Google in logout and
     * on the failure paths.
     */
    private GoogleSignInClient googleSignInClient;

    public UserRegisterManager(Context context) {
        this.firebaseAuth = FirebaseAuth.getInstance();
        // Asking for the ID token with the web client id is what makes account.getIdToken non-null
        // in handleLoginResult. Without it, every login would end in onLoginCancelled.
        GoogleSignInOptions gso =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(context.getString(R.string.default_web_client_id))
                        .requestEmail().build();
        googleSignInClient = GoogleSignIn.getClient(context, gso);
    }

    /**
     * Wraps the Google ID token in a Firebase credential, passing a null access token, and signs
     * in asynchronously. The Google account is carried along so its email can be copied to
     * Firebase.
     */
    private void signInWithGoogleToken(GoogleSignInAccount firebaseAccount, String idToken, LoginCallback callback) {
        ErrorReporter.Companion.log(TAG, "Authenticating with Firebase using Google idToken.");
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);

        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(task -> onFirebaseSignInComplete(callback, firebaseAccount, task));
    }

    /**
     * Task listeners added without an executor run on the main thread, so the callbacks below fire
     * there.
     */
    private void onFirebaseSignInComplete(LoginCallback callback, GoogleSignInAccount firebaseAccount, Task<AuthResult> task) {
        if (task.isSuccessful()) {
            FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
            if (firebaseUser != null) {
                if (firebaseUser.getEmail() == null) {
                    // Ensure Firebase has the email set
                    firebaseUser.updateEmail(firebaseAccount.getEmail())
                            .addOnSuccessListener(aVoid -> {
                                ErrorReporter.Companion.log(TAG, "Email updated successfully to " + firebaseUser.getEmail());
                                // Proceed to notify the callback after email is updated
                                notifyAuthenticated(callback, firebaseUser);
                            })
                            .addOnFailureListener(e -> {
                                // Login counts as failed here, so the completed Firebase and
                                // Google sign-ins are undone before the callback.
                                ErrorReporter.Companion.log(TAG, "Failed to update email: " + e.getMessage());
                                firebaseAuth.signOut();
                                // onLoginFailed fires when the Google sign-out task completes,
                                // whether or not that sign-out itself succeeded.
                                googleSignInClient.signOut().addOnCompleteListener(logoutTask -> callback.onLoginFailed());
                            });
                } else {
                    // Email is already set, proceed with notification
                    notifyAuthenticated(callback, firebaseUser);
                }
            } else {
                ErrorReporter.Companion.log(TAG, "FirebaseUser is null after signInWithCredential.");
                callback.onLoginFailed();
            }
        } else {
            ErrorReporter.Companion.log(TAG, "Firebase signInWithCredential failed. Signing out.");
            // Both the callback and the report of the Firebase exception wait for Google sign-out
            // to complete. The callback runs first.
            googleSignInClient.signOut().addOnCompleteListener(logoutTask -> {
                callback.onLoginFailed();
                ErrorReporter.Companion.report(new ErrorReport(task.getException()));
            });
        }
    }

    /**
     * The uid is set on the error reporter and the tracker before LoginAction is tracked. The
     * caller's callback runs last, after that context is in place.
     */
    private void notifyAuthenticated(LoginCallback callback, FirebaseUser firebaseUser) {
        AuthUser authUser = new AuthUser(firebaseUser);
        ErrorReporter.Companion.log(TAG, "FirebaseUser authenticated. User ID: " + authUser.getUid() + ", Email: " + firebaseUser.getEmail());

        // Set logging context
        ErrorReporter.Companion.setUserId(authUser.getUid());
        EventBus.tracker.setUserId(authUser.getUid());
        EventBus.tracker.track(new LoginAction());

        callback.onAuthenticated(authUser);
    }


    /**
     * Requires a signed-in user, because getCurrentUser is dereferenced directly. Only the
     * Firebase user is removed here; this method does no Google sign-out and no tracking.
     */
    public void deleteAccount(DeleteAccountCallback callback) {
        ErrorReporter.Companion.log(TAG, "Deleting current user.");
        firebaseAuth.getCurrentUser()
                .delete()
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        ErrorReporter.Companion.log(TAG, "User deletion successful.");
                        callback.onSuccess();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        ErrorReporter.Companion.log(TAG, "User deletion failed: " + e.getMessage());
                        callback.onDeleteFailed(e);
                    }
                });
    }

    /**
     * Expects the result Intent of the activity launched by startLogin.
     * getResult(ApiException.class) rethrows a Google sign-in failure as ApiException, which is
     * logged, reported and mapped to onLoginCancelled.
     */
    public void handleLoginResult(Intent data, LoginCallback callback) {
        ErrorReporter.Companion.log(TAG, "Handling login result.");
        try {
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data)
                    .getResult(ApiException.class);

            if (account == null) {
                ErrorReporter.Companion.log(TAG, "GoogleSignInAccount is null.");
                callback.onLoginCancelled();
                return;
            }

            // A null ID token is treated as a cancellation, not a failure, and the Firebase step
            // is skipped.
            String idToken = account.getIdToken();
            if (idToken != null) {
                ErrorReporter.Companion.log(TAG, "Received valid idToken from GoogleSignInAccount.");
                signInWithGoogleToken(account, idToken, callback);
            } else {
                ErrorReporter.Companion.log(TAG, "Google Login failed idToken null");
                callback.onLoginCancelled();
            }
        } catch (ApiException e) {
            ErrorReporter.Companion.log(TAG, "Google Login failed ApiException sent");
            ErrorReporter.Companion.report(new ErrorReport(e));
            callback.onLoginCancelled();
        }
    }


    /**
     * rc is the request code the activity will see in its result handling. The result Intent for
     * that code belongs in handleLoginResult.
     */
    public void startLogin(Activity activity, int rc) {
        ErrorReporter.Companion.log(TAG, "Starting loginUser");
        activity.startActivityForResult(googleSignInClient.getSignInIntent(), rc);
    }

    /**
     * LogoutAction is tracked before the session ends. Firebase sign-out returns at once, while
     * the callback waits for Google sign-out to complete, whatever its outcome.
     */
    public void logout(LogoutCallback callback) {
        ErrorReporter.Companion.log(TAG, "Logging out user.");
        EventBus.tracker.track(new LogoutAction());
        FirebaseAuth.getInstance().signOut();
        googleSignInClient.signOut().addOnCompleteListener(
                task -> {
                    ErrorReporter.Companion.log(TAG, "User signed out successfully.");
                    callback.onSuccess();
                }
        );
    }

}
