// Stand-in for UMP's ConsentForm (not served on Maven Central). The stand-in form shows nothing: it
// is dismissed without error at once (the callback is posted to the main looper, as a real form
// reports after the user closes it).
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {

    void show(Activity activity, OnConsentFormDismissedListener onConsentFormDismissedListener);

    interface OnConsentFormDismissedListener {
        /** formError is null when the form closed normally. */
        void onConsentFormDismissed(FormError formError);
    }
}
