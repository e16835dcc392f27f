package tracking

import analytics.SettingsTypes

/**
 * Analytics event ad_shown: the rewarded ad was shown.
 */
class AdShownEvent : SettingsTypes() {
    private val eventName: String = "ad_shown"

    override fun getName(): String = eventName
}
