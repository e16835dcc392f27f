package events

import analytics.SettingsTypes

/**
 * Analytics event share: the user shared the app from the menu.
 */
class ShareEvent : SettingsTypes() {
    private val eventName: String = "share"

    override fun getName(): String = eventName
}
