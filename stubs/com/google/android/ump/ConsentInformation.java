// Stand-in for UMP's ConsentInformation (not served on Maven Central): no consent server. The status
// is UNKNOWN (ads may not be requested) until the first requestConsentInfoUpdate, which succeeds
// with consent NOT_REQUIRED; from then on canRequestAds() is true. The status is kept in the app's
// private SharedPreferences, as the real SDK keeps it between launches. The update result is posted
// to the main looper, as the real SDK answers asynchronously.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public final class ConsentInformation {

    private static final String PREFS = "ump_stand_in";
    private static final String KEY_STATUS = "consent_status";
    private static final int STATUS_UNKNOWN = 0;
    private static final int STATUS_NOT_REQUIRED = 1;
    private static final int STATUS_OBTAINED = 3;

    private final SharedPreferences prefs;

    ConsentInformation(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** As in UMP: ads may be requested when consent is not required or has been obtained. */
    public boolean canRequestAds() {
        return getConsentStatus() == STATUS_NOT_REQUIRED || getConsentStatus() == STATUS_OBTAINED;
    }

    /** 0 = UNKNOWN, 1 = NOT_REQUIRED (the only status the stand-in ever reaches). */
    public int getConsentStatus() {
        return prefs.getInt(KEY_STATUS, STATUS_UNKNOWN);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            prefs.edit().putInt(KEY_STATUS, STATUS_NOT_REQUIRED).apply();
            if (onSuccess != null) {
                onSuccess.onConsentInfoUpdateSuccess();
            }
        });
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
