package banner

import android.app.Activity

/**
 * Continuation performed after a banner ad has loaded.
 */
internal class BannerLoadContinuation(val bannerView: BannerAdView, val ad: BannerAd) {
  /** Attaches the banner ad to the view. */
  fun attach() {
    // A view built from a non-Activity context passes null here.
    bannerView.attachAd(ad, bannerView.context as? Activity)
  }

}
