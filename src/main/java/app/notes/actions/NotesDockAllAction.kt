/*
 * Names the notes_dockAll action and puts the given entry point under origin.
 */
package app.notes.actions

import analytics.SettingsTypes
import analytics.SettingsTypes.NoteEntryPoint

class NotesDockAllAction(
    origin: NoteEntryPoint,
) : SettingsTypes() {

    override val action = "notes_dockAll"

    init {
        put("origin", origin)
    }
}
