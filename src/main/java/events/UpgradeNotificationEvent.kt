package events

import analytics.SettingsTypes

/**
 * Analytics event upgrade_notification: the app was opened from the upgrade notification.
 */
class UpgradeNotificationEvent : SettingsTypes() {
    private val eventName: String = "upgrade_notification"

    override fun getName(): String = eventName
}
