// Stand-in for the GMA Next-Gen SDK's InterstitialAd (not served on Maven Central): load always gives
// a plain placeholder ad, reported on the main looper (the real SDK also calls back
// asynchronously). show presents nothing on screen.
package com.google.android.libraries.ads.mobile.sdk.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;

public final class InterstitialAd {

    private InterstitialAd() {
    }

    public static void load(AdRequest adRequest, AdLoadCallback<InterstitialAd> adLoadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> adLoadCallback.onAdLoaded(new InterstitialAd()));
    }

    public void show(Activity activity) {
    }
}
