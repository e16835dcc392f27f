/*
 * The Google step runs through UserRegisterManager.startLogin. Its result comes back through
 * onActivityResult to handleLoginResult, which answers through the three LoginCallback methods
 * this activity implements. While a sign-in runs, the button is disabled and a progress bar shows;
 * cancel and failure restore both and set a status text. RESULT_CANCELED is set up front as the
 * default, and only finishSignedIn replaces it with RESULT_OK.
 */
package com.calrofen.stickynotes.presentation.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calrofen.stickynotes.R;

import app.analytics2.ErrorReporter;
import app.auth.AuthManager;
import app.auth.AuthUser;
import app.auth.UserRegisterManager;
import settings.AppSettings;
import settings.DeviceStorage;

/**
 * Google sign-in screen. The button runs Google Sign-In through UserRegisterManager, which then
 * signs in to Firebase; once a user is signed in the screen ends with RESULT_OK. Cancelled or
 * failed sign-ins leave the screen open with a message, and Back ends it with RESULT_CANCELED.
 */
public class LoginActivity extends AppCompatActivity implements UserRegisterManager.LoginCallback {

    private static final String TAG = "LoginActivity";
    /**
     * Marks the Google sign-in result; results under any other request code go only to super.
     */
    private static final int RC_GOOGLE_SIGN_IN = 9001;

    private UserRegisterManager userRegisterManager;
    private AuthManager authManager;

    private Button signInButton;
    private ProgressBar progressBar;
    private TextView statusText;

    /**
     * The caller gets RESULT_OK on sign-in and RESULT_CANCELED otherwise; launch starts the same
     * screen without a result.
     */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(R.string.login_title);

        userRegisterManager = new UserRegisterManager(this);
        authManager = new AuthManager(new AppSettings(this, new DeviceStorage()));

        signInButton = findViewById(R.id.login_sign_in_button);
        progressBar = findViewById(R.id.login_progress);
        statusText = findViewById(R.id.login_status);
        signInButton.setOnClickListener(this::onSignInClicked);

        setResult(RESULT_CANCELED);
        // A user who is already signed in skips the screen and reports RESULT_OK at once.
        if (authManager.isSignedIn()) {
            // Nothing to do: already signed in.
            finishSignedIn();
        }
    }

    private void onSignInClicked(View view) {
        showWorking(true);
        statusText.setText(R.string.login_in_progress);
        try {
            userRegisterManager.startLogin(this, RC_GOOGLE_SIGN_IN);
        } catch (ActivityNotFoundException e) {
            // When no activity can handle the sign-in intent, the error is reported and the screen
            // recovers as it does after a failed sign-in.
            ErrorReporter.Companion.report(e);
            onLoginFailed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked here; data goes to handleLoginResult as it is.
        if (requestCode == RC_GOOGLE_SIGN_IN) {
            userRegisterManager.handleLoginResult(data, this);
        }
    }

    @Override
    public void onAuthenticated(AuthUser user) {
        ErrorReporter.Companion.log(TAG, "Signed in as " + user.getUid());
        finishSignedIn();
    }

    @Override
    public void onLoginCancelled() {
        showWorking(false);
        statusText.setText(R.string.login_cancelled);
    }

    @Override
    public void onLoginFailed() {
        showWorking(false);
        statusText.setText(R.string.login_failed);
    }

    private void finishSignedIn() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Disabling the button stops a second tap from starting another sign-in while one is running.
     */
    private void showWorking(boolean working) {
        progressBar.setVisibility(working ? View.VISIBLE : View.GONE);
        signInButton.setEnabled(!working);
    }
}
