package app.navigation;

import android.content.Context;
import android.content.Intent;

import analytics.SettingsTypes;

import com.calrofen.stickynotes.core.features.paywall.PaywallActivity;
import com.calrofen.stickynotes.data.config.remote.RemoteConfig;
import com.calrofen.stickynotes.presentation.payment.BuyProActivity;

/**
 * Opens the paywall from outside an activity (the floating notes): the screen the remote flag picks,
 * with the extras PaywallActivity.start gives it, in a new task.
 */
public final class BuyProAction {
    public static final BuyProAction FACTORY = new BuyProAction();

    private BuyProAction() {
    }

    public Intent createIntent(Context context, SettingsTypes.NoteEntryPoint origin, SettingsTypes.FeatureLimit purchaseOrigin) {
        Class<?> screen = new RemoteConfig().isNewPaywallEnabled() ? PaywallActivity.class : BuyProActivity.class;
        Intent intent = new Intent(context, screen);
        intent.putExtra("ORIGIN", origin.name());
        intent.putExtra("PURCHASE_ORIGIN", purchaseOrigin.name());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
