package events

import analytics.SettingsTypes

/**
 * Analytics event widget_added: a notes list widget was placed for the first time.
 */
class WidgetAddedEvent : SettingsTypes() {
    private val eventName: String = "widget_added"

    override fun getName(): String = eventName
}
