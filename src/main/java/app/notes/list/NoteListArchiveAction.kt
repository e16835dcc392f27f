/*
 * Names the noteList_archive action and puts the given entry point under the origin key.
 */
package app.notes.list

import analytics.SettingsTypes
import analytics.SettingsTypes.NoteEntryPoint

class NoteListArchiveAction(
    origin: NoteEntryPoint,
) : SettingsTypes() {

    override val action = "noteList_archive"

    init {
        put("origin", origin)
    }
}
