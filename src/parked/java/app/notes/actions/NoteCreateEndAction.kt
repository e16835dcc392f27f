package app.notes.actions

import analytics.AbstractAction
import analytics.AbstractAction.NoteEntryPoint

class NoteCreateEndAction(
    noteBackground: String,
    noteIcon: String,
    origin: NoteEntryPoint,
) : AbstractAction() {

    override val actionName = "note_createEnd"

    init {
        // Origin, icon and background are recorded under fixed keys for this event.
        put("origin", origin)
        put("icon", noteIcon)
        put("background", noteBackground)
    }
}
