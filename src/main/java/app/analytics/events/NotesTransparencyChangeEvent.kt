/*
 * SettingsTypes event whose getName returns "notesTransparency_change", with the NoteEntryPoint
 * put under "origin".
 */
package app.analytics.events

import analytics.SettingsTypes

class NotesTransparencyChangeEvent(origin: SettingsTypes.NoteEntryPoint) : SettingsTypes() {
    private var eventName: String = "notesTransparency_change"

    init {
        put("origin", origin)
    }

    override fun getName(): String = eventName
}
