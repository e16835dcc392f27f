/*
 * Standalone thank-you screen opened through start(). Its close button opens login, finishes this
 * activity and lets in-app messages show again. Insets are handled by padding the root layout's
 * top by the bar height, while the other sides keep their padding.
 */
package com.calrofen.stickynotes.presentation.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.calrofen.stickynotes.presentation.login.LoginActivity;

import app.intent.BaseActivity;
import app.binding.ThankYouBinding;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class ThankYouActivity extends BaseActivity {

    private void onCloseClicked(View view) {
        LoginActivity.launch(this);
        finish();
        // Messages suppressed earlier in the purchase flow are allowed again once this screen
        // closes.
        FirebaseInAppMessaging.getInstance().setMessagesSuppressed(Boolean.FALSE);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ThankYouActivity.class);
        // The extras bundle is empty, so the activity takes no input.
        Bundle extras = new Bundle();
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    @Override
    public void applyWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(((ThankYouBinding) binding).rootLayout, (v, insets) -> {
            // Combines the system-bar and status-bar types for the top inset; for example, a 24px
            // status bar sets top padding 24, and left, right and bottom keep their current
            // values.
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.statusBars());
            insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            v.setPadding(v.getPaddingLeft(), bars.top, v.getPaddingRight(), v.getPaddingBottom());
            return insets;
        });
        // Requests a new dispatch, so the listener runs even if insets were already delivered
        // before it was set.
        ViewCompat.requestApplyInsets(((ThankYouBinding) binding).rootLayout);
    }

    @Override
    public String getScreenName() {
        return "thank_you";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ThankYouBinding) binding).closeButton.setOnClickListener(this::onCloseClicked);
    }

    @Override
    public ThankYouBinding inflateBinding() {
        return ThankYouBinding.inflate(getLayoutInflater());
    }
}
