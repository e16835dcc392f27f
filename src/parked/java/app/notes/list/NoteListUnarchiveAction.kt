package app.notes.list

import analytics.AbstractAction
import analytics.AbstractAction.NoteEntryPoint

class NoteListUnarchiveAction(
    origin: NoteEntryPoint,
) : AbstractAction() {

    /**
     * Event name for this action; origin is its only parameter.
     */
    override val actionName = "noteList_unarchive"

    init {
        put("origin", origin)
    }
}
