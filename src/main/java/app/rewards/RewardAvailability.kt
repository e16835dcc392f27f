package app.rewards

import android.content.Context
import com.calrofen.stickynotes.data.config.remote.RemoteConfig
import settings.AppSettings
import settings.DeviceStorage

/**
 * Whether a rewarded ad for more floating actions may be offered: Remote Config turns it on
 * (floating_actions_rewarded_enabled), and pro and ad-free users are never shown ads.
 */
object RewardAvailability {

    fun isAvailable(context: Context): Boolean {
        val settings = AppSettings(context, DeviceStorage())
        return RemoteConfig().isFloatingActionsRewardedEnabled() && !settings.isPro() && !settings.isAdFree()
    }
}
