package appstate;

import android.app.Activity;

import com.google.android.ump.UserMessagingPlatform;

import ads.init.AdsManager;
import ads.init.ConsentManager;
import settings.DeviceStorage;

/**
 * The home screen's view of the ads consent: whether the user's region asks for consent, and the
 * consent form shown later (after the upgrade offer) when ads still can't be requested.
 */
public class ConsentController {
    // ConsentInformation.ConsentStatus: 2 REQUIRED, 3 OBTAINED (consent applies to this user).
    private static final int STATUS_REQUIRED = 2;

    private final Activity activity;

    public ConsentController(Activity activity, DeviceStorage storage) {
        this.activity = activity;
    }

    public boolean isConsentRequired() {
        return UserMessagingPlatform.getConsentInformation(activity).getConsentStatus() >= STATUS_REQUIRED;
    }

    public void showDeferredConsent() {
        ConsentManager consentManager = AdsManager.Companion.getInstance().getConsentManager();
        if (isConsentRequired() && !consentManager.canRequestAds()) {
            consentManager.showConsentForm(activity, new ConsentManager.ConsentFormCallback() {
                @Override
                public void onFormError(int errorCode, String message) {
                }

                @Override
                public void onFormDismissed() {
                }
            });
        }
    }
}
