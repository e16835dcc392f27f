package app.notes.actions

import analytics.AbstractAction
import analytics.AbstractAction.NoteEntryPoint

class NoteEditStartAction(
    origin: NoteEntryPoint,
) : AbstractAction() {

    /**
     * Event name for this action; origin is its only parameter.
     */
    override val actionName = "note_editStart"

    init {
        put("origin", origin)
    }
}
