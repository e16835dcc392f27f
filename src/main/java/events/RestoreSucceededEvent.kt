package events

import analytics.SettingsTypes

/**
 * Analytics event restore_succeeded: earlier purchases were restored.
 */
class RestoreSucceededEvent : SettingsTypes() {
    private val eventName: String = "restore_succeeded"

    override fun getName(): String = eventName
}
