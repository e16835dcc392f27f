package app.notes.actions

import analytics.SettingsTypes

/**
 * Analytics event note_copy: the text of a floating note was copied.
 */
class NoteCopiedEvent : SettingsTypes() {
    private val eventName: String = "note_copy"

    override fun getName(): String = eventName
}
