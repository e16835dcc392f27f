package events

import analytics.SettingsTypes

/**
 * Analytics event restore_started: the user asked to restore earlier purchases.
 */
class RestoreStartedEvent : SettingsTypes() {
    private val eventName: String = "restore_started"

    override fun getName(): String = eventName
}
