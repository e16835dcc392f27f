package app.notes.list

import analytics.AbstractAction
import analytics.AbstractAction.NoteEntryPoint

class NoteListDeleteAction(
    origin: NoteEntryPoint,
) : AbstractAction() {

    /**
     * Event name for this action; origin is its only parameter.
     */
    override val actionName = "noteList_delete"

    init {
        put("origin", origin)
    }
}
