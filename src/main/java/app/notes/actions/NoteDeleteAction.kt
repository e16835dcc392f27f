/*
 * Names the note_delete action and puts the given entry point under origin.
 */
package app.notes.actions

import analytics.SettingsTypes
import analytics.SettingsTypes.NoteEntryPoint

class NoteDeleteAction(
    origin: NoteEntryPoint,
) : SettingsTypes() {

    override val action = "note_delete"

    init {
        put("origin", origin)
    }
}
