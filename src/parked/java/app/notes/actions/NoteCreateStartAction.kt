package app.notes.actions

import analytics.AbstractAction
import analytics.AbstractAction.NoteEntryPoint

class NoteCreateStartAction(
    origin: NoteEntryPoint,
) : AbstractAction() {

    /**
     * Event name for this action; origin is its only parameter.
     */
    override val actionName = "note_createStart"

    init {
        put("origin", origin)
    }
}
