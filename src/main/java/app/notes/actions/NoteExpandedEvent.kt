package app.notes.actions

import analytics.SettingsTypes

/**
 * Analytics event note_expand: a floating note was expanded.
 */
class NoteExpandedEvent : SettingsTypes() {
    private val eventName: String = "note_expand"

    override fun getName(): String = eventName
}
