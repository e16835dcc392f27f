package app.notes.actions

import analytics.SettingsTypes

/**
 * Analytics event note_collapse: a floating note was collapsed.
 */
class NoteCollapsedEvent : SettingsTypes() {
    private val eventName: String = "note_collapse"

    override fun getName(): String = eventName
}
