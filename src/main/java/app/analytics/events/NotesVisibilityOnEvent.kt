/*
 * SettingsTypes event whose getName returns "notesVisibility_on", with the NoteEntryPoint put
 * under "origin".
 */
package app.analytics.events

import analytics.SettingsTypes

class NotesVisibilityOnEvent(origin: SettingsTypes.NoteEntryPoint) : SettingsTypes() {
    private var eventName: String = "notesVisibility_on"

    init {
        put("origin", origin)
    }

    override fun getName(): String = eventName
}
