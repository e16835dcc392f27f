package events

import analytics.SettingsTypes

/**
 * Analytics event backup_success: a backup was uploaded.
 */
class BackupSuccessEvent : SettingsTypes() {
    private val eventName: String = "backup_success"

    override fun getName(): String = eventName
}
