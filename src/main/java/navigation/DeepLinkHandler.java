package navigation;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.analytics2.ErrorReporter;
import app.promo2.PromoVersionController;
import app.update.UpdateDialogResources;

/**
 * Acts on the intent that opened the home screen: the update notification's action shows the
 * update dialog; any other opening is logged with the entry point the intent carries.
 */
public class DeepLinkHandler {
    public void handle(FragmentActivity activity, Intent intent) {
        if (intent == null) return;
        if ("APP_UPGRADE_NOTIFICATION".equals(intent.getAction())) {
            new PromoVersionController(activity, new UpdateDialogResources()).checkAndShow();
        } else if (intent.hasExtra("ACTION_KEY_ORIGIN")) {
            ErrorReporter.log("DeepLinkHandler", "Opened from " + intent.getStringExtra("ACTION_KEY_ORIGIN"));
        }
    }
}
