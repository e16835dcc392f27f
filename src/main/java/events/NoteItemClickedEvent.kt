package events

import analytics.SettingsTypes

/**
 * Analytics event note_item_clicked: a note of the notes list widget was tapped.
 */
class NoteItemClickedEvent : SettingsTypes() {
    private val eventName: String = "note_item_clicked"

    override fun getName(): String = eventName
}
