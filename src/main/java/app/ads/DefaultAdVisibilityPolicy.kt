package app.ads

import android.content.Context
import app.rewards.RewardAvailability
import com.calrofen.stickynotes.data.config.remote.RemoteConfig
import settings.AppSettings

/**
 * The limit as Remote Config sets it (floating_actions_restriction_enabled and _counter), counted in
 * the app settings. Pro users are never limited.
 */
class DefaultAdVisibilityPolicy(
    private val settings: AppSettings,
    private val remoteConfig: RemoteConfig
) : AdVisibilityPolicy {

    override fun isUnlimited(): Boolean {
        if (!isVisible()) {
            return true
        }
        val used = settings.getFloatingActionsUsed()
        if (used >= getLimit()) {
            return false
        }
        settings.setFloatingActionsUsed(used + 1)
        return true
    }

    override fun isVisible(): Boolean =
        !settings.isPro() && remoteConfig.isFloatingActionsRestrictionEnabled()

    override fun getCount(): Int = settings.getFloatingActionsUsed().coerceAtMost(getLimit())

    override fun getLimit(): Int = remoteConfig.getFloatingActionsRestrictionCounter()

    override fun isUnlocked(): Boolean = settings.isFloatingActionsUnlocked()

    override fun isAdVisible(context: Context): Boolean = RewardAvailability.isAvailable(context)

    /**
     * Gives the free actions back after a rewarded ad.
     */
    fun restoreActions() {
        settings.setFloatingActionsUsed(0)
        settings.setFloatingActionsUnlocked(true)
    }
}
