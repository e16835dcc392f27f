package app.notes.actions

import analytics.AbstractAction
import analytics.AbstractAction.GestureType

class NoteUndockAction(
    action: GestureType,
) : AbstractAction() {

    override val actionName = "note_undock"

    init {
        // Only the gesture is recorded; unlike docking, no side is sent.
        put("action", action)
    }
}
