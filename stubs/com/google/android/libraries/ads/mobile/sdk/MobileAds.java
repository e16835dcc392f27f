// Stand-in for the GMA Next-Gen SDK's MobileAds (com.google.android.libraries.ads.mobile.sdk, not
// served on Maven Central): initialization does no network work and reports completion to the
// listener at once, on the calling thread (the real SDK also calls back off the main thread).
package com.google.android.libraries.ads.mobile.sdk;

import android.content.Context;

import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationStatus;
import com.google.android.libraries.ads.mobile.sdk.initialization.OnAdapterInitializationCompleteListener;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, InitializationConfig config,
                                  OnAdapterInitializationCompleteListener listener) {
        if (listener != null) {
            listener.onAdapterInitializationComplete(new InitializationStatus());
        }
    }

    /** Stands in for the ads' volume: the placeholder ads play no sound. */
    public static void setUserControlledAppVolume(float volume) {
    }
}
