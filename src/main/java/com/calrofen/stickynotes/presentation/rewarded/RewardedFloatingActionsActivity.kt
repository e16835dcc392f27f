/*
 * Loads and shows a rewarded ad and, when the reward is earned, restores the floating actions.
 * onCreate exits at once for ad-free users and otherwise asks AdsManager to load. AdCallbacks
 * stores the loaded ad, attaches the dismissal callback and prepares it, then shows it once ready
 * with EarnedRewardListener. The reward listener sets rewardGranted, which FullScreenCallback
 * reads on dismissal to decide whether to report a dismissal without reward. Every failure posts
 * AdFailedEvent, shows an error toast and finishes.
 */
package com.calrofen.stickynotes.presentation.rewarded

import app.ads.DefaultAdVisibilityPolicy
import ads.init.AdsManager
import adunits.AdUnits
import events.EventBus
import rewardedads.RewardedAd
import tracking.AdDismissedWithoutRewardEvent
import tracking.AdFailedEvent
import tracking.AdShownEvent
import tracking.RewardEarnedEvent
import tracking.RewardGrantedEvent
import androidx.appcompat.app.AppCompatActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.calrofen.stickynotes.R
import com.calrofen.stickynotes.data.config.remote.RemoteConfig
import settings.AppSettings
import settings.DeviceStorage

class RewardedFloatingActionsActivity : AppCompatActivity() {

  private inner class FullScreenCallback : RewardedAd.ContentCallback() {

    override fun onDismissed() {
      if (destroyed) return

      // This is only reported when onRewardEarned has not already set the flag before the ad was
      // closed.
      if (!rewardGranted) {
        EventBus.post(AdDismissedWithoutRewardEvent())
      }

      finish()
    }
  }

  private inner class EarnedRewardListener : RewardedAd.RewardListener {

    override fun onRewardEarned(reward: RewardedAd.Reward) {
      if (destroyed) return
      rewardGranted = true
      floatingActionsManager.restoreActions()
      EventBus.post(RewardGrantedEvent())
      // Nothing records where or why the limit was met (the launcher takes no such values).
      EventBus.post(RewardEarnedEvent(null, null))

      // Local broadcasts reach only receivers registered in this app's process.
      val intent = Intent("com.calrofen.stickynotes.ACTION_FLOATING_ACTIONS_RESTORED")
      LocalBroadcastManager.getInstance(this@RewardedFloatingActionsActivity).sendBroadcast(intent)
      Toast.makeText(
          this@RewardedFloatingActionsActivity,
          R.string.ad_rewarded_floating_actions_restored,
          Toast.LENGTH_LONG
        )
        .show()
    }
  }

  companion object Launcher {
    fun start(context: Context?) {
      if (context == null) return
      Intent(context, RewardedFloatingActionsActivity::class.java)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .also { context.startActivity(it) }
    }
  }

  private lateinit var userPreferences: AppSettings
  private var rewardGranted: Boolean = false
  /**
   * Set in onDestroy and checked first by every callback, so a callback arriving after destruction
   * does nothing.
   */
  private var destroyed = false
  private var rewardedAd: RewardedAd? = null
  private val remoteConfig = RemoteConfig()
  private lateinit var floatingActionsManager: DefaultAdVisibilityPolicy

  private inner class AdCallbacks : RewardedAd.LoadCallback, RewardedAd.ShowCallback {

    override fun onLoadFailed() {
      if (destroyed) return
      EventBus.post(AdFailedEvent())
      showErrorAndFinish()
    }

    override fun onShowFailed() {
      if (destroyed) return
      EventBus.post(AdFailedEvent())
      showErrorAndFinish()
    }

    override fun onReadyToShow() {
      if (destroyed) return
      // Read from the field written in onLoaded; a null here is handled like a load failure.
      val ad = rewardedAd
      if (ad == null) {
        EventBus.post(AdFailedEvent())
        showErrorAndFinish()
        return
      }
      EventBus.post(AdShownEvent())
      val intent = Intent("com.calrofen.stickynotes.ACTION_FLOATING_ACTIONS_AD_SHOWING")
      LocalBroadcastManager.getInstance(this@RewardedFloatingActionsActivity).sendBroadcast(intent)
      ad.show(EarnedRewardListener())
    }

    override fun onLoaded(rewardedAd: RewardedAd) {
      if (destroyed) return
      this@RewardedFloatingActionsActivity.rewardedAd = rewardedAd
      // The callback is attached before prepare, so it is in place before the ad can be shown.
      rewardedAd.setContentCallback(FullScreenCallback())
      rewardedAd.prepare()
    }
  }

  private fun showErrorAndFinish() {
    Toast.makeText(
        this@RewardedFloatingActionsActivity,
        R.string.ad_unexpected_ad_load_error,
        Toast.LENGTH_LONG
      )
      .show()
    finish()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_empty)

    val userStorage = DeviceStorage()
    userPreferences = AppSettings(this, userStorage)
    floatingActionsManager = DefaultAdVisibilityPolicy(userPreferences, remoteConfig)

    // Ad-free users leave at once: nothing is loaded and no event is posted.
    if (userPreferences.isAdFree()) {
      finish()
      return
    }

    val adUnitId = AdUnits.getRewardedAdUnitId(this)

    val adsManager = AdsManager.getInstance()

    if (adsManager == null) {
      EventBus.post(AdFailedEvent())
      showErrorAndFinish()
      return
    }

    // An exception thrown by loadRewarded is reported the same way as a failed load.
    try {
      adsManager.loadRewarded(this, adUnitId, AdCallbacks())
    } catch (e: Exception) {
      EventBus.post(AdFailedEvent())
      showErrorAndFinish()
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    destroyed = true
  }
}
