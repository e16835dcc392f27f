package events

import analytics.SettingsTypes

/**
 * Analytics event restore_success: a backup was restored.
 */
class RestoreSuccessEvent : SettingsTypes() {
    private val eventName: String = "restore_success"

    override fun getName(): String = eventName
}
