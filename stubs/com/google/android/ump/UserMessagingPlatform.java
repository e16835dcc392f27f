// Stand-in for UMP's UserMessagingPlatform (not served on Maven Central): consent is never required,
// so "load and show if required" ends at once without a form and without error, and an explicitly
// loaded form is dismissed as soon as it is shown. Callbacks are posted to the main looper.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    public static void loadConsentForm(Context context,
                                       OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        post(() -> onSuccess.onConsentFormLoadSuccess(new PlaceholderForm()));
    }

    public static void loadAndShowConsentFormIfRequired(
            Activity activity, ConsentForm.OnConsentFormDismissedListener onDismissed) {
        post(() -> onDismissed.onConsentFormDismissed(null));
    }

    private static void post(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    private static final class PlaceholderForm implements ConsentForm {
        @Override
        public void show(Activity activity, OnConsentFormDismissedListener onConsentFormDismissedListener) {
            post(() -> onConsentFormDismissedListener.onConsentFormDismissed(null));
        }
    }
}
