package tracking

import analytics.SettingsTypes

/**
 * Analytics event ad_dismissed_without_reward: the rewarded ad was closed before the reward.
 */
class AdDismissedWithoutRewardEvent : SettingsTypes() {
    private val eventName: String = "ad_dismissed_without_reward"

    override fun getName(): String = eventName
}
