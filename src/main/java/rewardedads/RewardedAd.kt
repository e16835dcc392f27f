package rewardedads

import ads.init.MainThreadDispatcher
import android.app.Activity
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd as SdkRewardedAd

/**
 * A rewarded ad for one ad unit, shown over [activity]. Construction starts loading; the load
 * callback then gets onLoaded with this ad, or onLoadFailed. [prepare] reports onReadyToShow to the
 * show callback when the ad can be shown, else onShowFailed. [show] passes the earned reward to the
 * reward listener, and the content callback hears when the ad is dismissed. Callbacks arrive on the
 * main thread.
 */
class RewardedAd(
  private val activity: Activity,
  adUnitId: String,
  private val loadCallback: LoadCallback,
  private val showCallback: ShowCallback,
) {
  private var ad: SdkRewardedAd? = null
  private var shown = false
  private var contentCallback: ContentCallback? = null

  init {
    SdkRewardedAd.load(AdRequest.Builder(adUnitId).build(), object : AdLoadCallback<SdkRewardedAd> {
      override fun onAdLoaded(ad: SdkRewardedAd) {
        ad.setAdEventCallback(object : RewardedAdEventCallback {
          override fun onAdDismissedFullScreenContent() {
            MainThreadDispatcher.runOnMain {
              contentCallback?.onDismissed()
            }
          }
        })
        MainThreadDispatcher.runOnMain {
          this@RewardedAd.ad = ad
          loadCallback.onLoaded(this@RewardedAd)
        }
      }

      override fun onAdFailedToLoad(adError: LoadAdError) {
        MainThreadDispatcher.runOnMain {
          loadCallback.onLoadFailed()
        }
      }
    })
  }

  fun setContentCallback(callback: ContentCallback) {
    contentCallback = callback
  }

  fun prepare() {
    MainThreadDispatcher.runOnMain {
      if (ad != null && !shown) showCallback.onReadyToShow() else showCallback.onShowFailed()
    }
  }

  /** Shows the ad once; a second call, or a call before it has loaded, reports onShowFailed. */
  fun show(listener: RewardListener) {
    val loaded = ad
    if (loaded == null || shown) {
      showCallback.onShowFailed()
      return
    }
    shown = true
    loaded.show(activity) {
      MainThreadDispatcher.runOnMain {
        listener.onRewardEarned(Reward())
      }
    }
  }

  /** Told when the shown ad is dismissed. */
  abstract class ContentCallback {
    open fun onDismissed() {
    }
  }

  interface RewardListener {
    fun onRewardEarned(reward: Reward)
  }

  /** The reward the user earned. */
  class Reward

  interface LoadCallback {
    fun onLoadFailed()
    fun onLoaded(rewardedAd: RewardedAd)
  }

  interface ShowCallback {
    fun onShowFailed()
    fun onReadyToShow()
  }
}
