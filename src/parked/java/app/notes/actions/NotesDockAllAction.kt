package app.notes.actions

import analytics.AbstractAction
import analytics.AbstractAction.NoteEntryPoint

class NotesDockAllAction(
    origin: NoteEntryPoint,
) : AbstractAction() {

    /**
     * Event name for this action; origin is its only parameter.
     */
    override val actionName = "notes_dockAll"

    init {
        put("origin", origin)
    }
}
