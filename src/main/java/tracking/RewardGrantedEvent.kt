package tracking

import analytics.SettingsTypes

/**
 * Analytics event reward_granted: the rewarded ad was watched and the floating actions were restored.
 */
class RewardGrantedEvent : SettingsTypes() {
    private val eventName: String = "reward_granted"

    override fun getName(): String = eventName
}
