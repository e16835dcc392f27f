package app.notes.actions

import analytics.SettingsTypes

/**
 * Analytics event note_backgroundChange, carrying the entry point and the background chosen.
 */
class NoteBackgroundChangedEvent(
    origin: SettingsTypes.NoteEntryPoint,
    background: String?,
) : SettingsTypes() {
    private val eventName: String = "note_backgroundChange"

    init {
        put("origin", origin)
        put("background", background)
    }

    override fun getName(): String = eventName
}
