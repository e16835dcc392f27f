/*
 * SettingsTypes event whose getName returns "notesVisibility_off", with the NoteEntryPoint put
 * under "origin".
 */
package app.analytics.events

import analytics.SettingsTypes

class NotesVisibilityOffEvent(origin: SettingsTypes.NoteEntryPoint) : SettingsTypes() {
    private var eventName: String = "notesVisibility_off"

    init {
        put("origin", origin)
    }

    override fun getName(): String = eventName
}
