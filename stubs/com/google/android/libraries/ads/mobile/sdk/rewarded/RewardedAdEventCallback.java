// Stand-in for the GMA Next-Gen SDK's RewardedAdEventCallback (not served on Maven Central): told
// when a shown rewarded ad is dismissed. Does nothing unless overridden.
package com.google.android.libraries.ads.mobile.sdk.rewarded;

public interface RewardedAdEventCallback {
    default void onAdDismissedFullScreenContent() {
    }
}
