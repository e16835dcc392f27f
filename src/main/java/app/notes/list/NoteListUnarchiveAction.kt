/*
 * Names the noteList_unarchive action and puts the given entry point under the origin key.
 */
package app.notes.list

import analytics.SettingsTypes
import analytics.SettingsTypes.NoteEntryPoint

class NoteListUnarchiveAction(
    origin: NoteEntryPoint,
) : SettingsTypes() {

    override val action = "noteList_unarchive"

    init {
        put("origin", origin)
    }
}
