package events

import analytics.SettingsTypes

/**
 * Analytics event widget_saved: a note preview widget was set up with its note.
 */
class WidgetSavedEvent : SettingsTypes() {
    private val eventName: String = "widget_saved"

    override fun getName(): String = eventName
}
