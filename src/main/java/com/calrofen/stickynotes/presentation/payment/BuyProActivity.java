/*
 * Hosts the pro-upgrade screen. It reads the entry point and the feature-limit origin from its
 * launch extras, shows a purchase fragment built from them, and posts a paywall-shown event.
 * In-app messaging is suppressed from creation until navigateToLogin turns it back on. After a
 * purchase, the package-private showPaymentSuccess swaps in a success fragment and starts the
 * notes service with a purchases-changed action; that success fragment later calls
 * navigateToLogin.
 */
package com.calrofen.stickynotes.presentation.payment;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.intent.BaseActivity;
import analytics.SettingsTypes;
import events.EventBus;
import app.binding.ContainerBinding;
import events.PaywallShownEvent;

import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.presentation.floatingnotes.NotesService;
import com.calrofen.stickynotes.presentation.login.LoginActivity;

public class BuyProActivity extends BaseActivity {

    private SettingsTypes.NoteEntryPoint origin;
    private SettingsTypes.FeatureLimit purchaseOrigin;

    /**
     * When extras exist, both values must be names of enum constants, because valueOf throws on
     * any other string.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.origin = SettingsTypes.NoteEntryPoint.valueOf(extras.getString("ORIGIN"));
            this.purchaseOrigin = SettingsTypes.FeatureLimit.valueOf(extras.getString("PURCHASE_ORIGIN"));
        }
    }

    /**
     * Builds the command sent to NotesService through startService; the purchases-changed action
     * string is what the service receives.
     */
    private Intent createServiceIntent() {
        Intent intent = new Intent(this, NotesService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction("com.calrofen.stickynotes.ACTION_PURCHASES_CHANGED");
        return intent;
    }

    public void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment is already in the container, so the success screen
        // fully takes the place of the purchase screen.
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void applyWindowInsets() {
        applyDefaultInsets();
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Suppression is set before the paywall appears and is lifted again only in
        // navigateToLogin.
        FirebaseInAppMessaging.getInstance().setMessagesSuppressed(Boolean.TRUE);
        readIntentExtras();

        // readIntentExtras must run first, because the fragment is built from origin and
        // purchaseOrigin.
        BuyProFragment fragment = BuyProFragment.newInstance(this.origin, this.purchaseOrigin);
        showFragment(fragment);
        EventBus.INSTANCE.post(new PaywallShownEvent(origin, purchaseOrigin, "legacy"));
    }

    @Override
    public ContainerBinding inflateBinding() {
        return ContainerBinding.inflate(getLayoutInflater());
    }

    void navigateToLogin() {
        LoginActivity.launch(this);
        finish();
        // Messages are allowed again only after this activity has finished.
        FirebaseInAppMessaging.getInstance().setMessagesSuppressed(Boolean.FALSE);
    }

    void showPaymentSuccess() {
        PaymentSuccessFragment fragment = PaymentSuccessFragment.newInstance();
        showFragment(fragment);
        // Starts the service right after the success screen is shown, so it learns of the change
        // while this activity is still open.
        startService(createServiceIntent());
    }
}
