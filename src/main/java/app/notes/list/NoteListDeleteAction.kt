/*
 * Names the noteList_delete action and puts the given entry point under origin.
 */
package app.notes.list

import analytics.SettingsTypes
import analytics.SettingsTypes.NoteEntryPoint

class NoteListDeleteAction(
    origin: NoteEntryPoint,
) : SettingsTypes() {

    override val action = "noteList_delete"

    init {
        put("origin", origin)
    }
}
