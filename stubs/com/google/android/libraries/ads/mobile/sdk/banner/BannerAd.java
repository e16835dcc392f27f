// Stand-in for the GMA Next-Gen SDK's BannerAd (not served on Maven Central): the loaded banner
// handed to AdLoadCallback.onAdLoaded; the app reads nothing from it.
package com.google.android.libraries.ads.mobile.sdk.banner;

public interface BannerAd {
}
