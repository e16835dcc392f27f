package tracking

import analytics.SettingsTypes

/**
 * Analytics event ad_failed: the rewarded ad failed to load or to show.
 */
class AdFailedEvent : SettingsTypes() {
    private val eventName: String = "ad_failed"

    override fun getName(): String = eventName
}
