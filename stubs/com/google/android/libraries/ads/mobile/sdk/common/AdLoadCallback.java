// Stand-in for the GMA Next-Gen SDK's AdLoadCallback (not served on Maven Central): told whether an
// ad loaded. Both methods do nothing unless overridden.
package com.google.android.libraries.ads.mobile.sdk.common;

public interface AdLoadCallback<AdT> {
    default void onAdLoaded(AdT ad) {
    }

    default void onAdFailedToLoad(LoadAdError adError) {
    }
}
