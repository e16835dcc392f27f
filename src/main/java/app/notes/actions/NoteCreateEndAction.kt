/*
 * Names the note_createEnd action and puts entry point, icon and background under origin, icon and
 * background keys.
 */
package app.notes.actions

import analytics.SettingsTypes
import analytics.SettingsTypes.NoteEntryPoint

class NoteCreateEndAction(
    noteBackground: String,
    noteIcon: String,
    origin: NoteEntryPoint,
) : SettingsTypes() {

    override val action = "note_createEnd"

    init {
        put("origin", origin)
        put("icon", noteIcon)
        put("background", noteBackground)
    }
}
