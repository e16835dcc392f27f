package interstitial

import ads.init.MainThreadDispatcher
import android.app.Activity
import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd as SdkInterstitialAd

/**
 * An interstitial ad for one ad unit, shown over [activity]. Construction starts loading; the
 * callback then gets onAdLoaded with this ad, or onAdFailed. [prepare] closes the loading stage:
 * it reports onAdClosed when the ad can be shown (the caller then hides its loading overlay and
 * calls [show]) or onAdFailed when it cannot. Callbacks arrive on the main thread.
 */
class InterstitialAd(
    private val activity: Activity,
    adUnitId: String,
    private val callback: InterstitialCallback,
) {
    private var ad: SdkInterstitialAd? = null
    private var shown = false

    init {
        SdkInterstitialAd.load(AdRequest.Builder(adUnitId).build(), object : AdLoadCallback<SdkInterstitialAd> {
            override fun onAdLoaded(ad: SdkInterstitialAd) {
                MainThreadDispatcher.runOnMain {
                    this@InterstitialAd.ad = ad
                    callback.onAdLoaded(this@InterstitialAd)
                }
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                MainThreadDispatcher.runOnMain {
                    callback.onAdFailed()
                }
            }
        })
    }

    /** True once the ad has loaded, until it is shown. */
    fun isReady(): Boolean = ad != null && !shown

    fun prepare() {
        MainThreadDispatcher.runOnMain {
            if (isReady()) callback.onAdClosed() else callback.onAdFailed()
        }
    }

    /** Shows the ad once; later calls, or calls before it has loaded, only log. */
    fun show() {
        val loaded = ad
        if (loaded == null || shown) {
            Log.e("InterstitialAd", "interstitial not ready, not shown")
            return
        }
        shown = true
        loaded.show(activity)
    }

    interface InterstitialCallback {
        fun onAdFailed()
        fun onAdLoaded(ad: InterstitialAd)
        fun onAdClosed()
    }
}
