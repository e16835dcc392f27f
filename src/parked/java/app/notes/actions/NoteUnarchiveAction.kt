package app.notes.actions

import analytics.AbstractAction
import analytics.AbstractAction.NoteEntryPoint

class NoteUnarchiveAction(
    origin: NoteEntryPoint,
) : AbstractAction() {

    /**
     * Event name for this action; origin is its only parameter.
     */
    override val actionName = "note_unarchive"

    init {
        put("origin", origin)
    }
}
