package app.notes.actions

import analytics.SettingsTypes

/**
 * Analytics event note_create: a note was created from the floating window.
 */
class NoteCreateAction : SettingsTypes() {
    private val eventName: String = "note_create"

    override fun getName(): String = eventName
}
