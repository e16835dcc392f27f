package tracking

import analytics.SettingsTypes

/**
 * Analytics event reward_earned, carrying where the limit was met and why.
 */
class RewardEarnedEvent(
    placement: String?,
    reason: String?,
) : SettingsTypes() {
    private val eventName: String = "reward_earned"

    init {
        put("placement", placement)
        put("reason", reason)
    }

    override fun getName(): String = eventName
}
