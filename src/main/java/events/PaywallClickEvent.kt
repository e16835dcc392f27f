package events

import analytics.SettingsTypes

/**
 * Analytics event paywall_click: the paywall banner was tapped.
 */
class PaywallClickEvent : SettingsTypes() {
    private val eventName: String = "paywall_click"

    override fun getName(): String = eventName
}
