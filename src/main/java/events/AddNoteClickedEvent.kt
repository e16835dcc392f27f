package events

import analytics.SettingsTypes

/**
 * Analytics event add_note_clicked: the add button of the notes list widget was tapped.
 */
class AddNoteClickedEvent : SettingsTypes() {
    private val eventName: String = "add_note_clicked"

    override fun getName(): String = eventName
}
