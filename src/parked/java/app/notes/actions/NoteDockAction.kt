package app.notes.actions

import analytics.AbstractAction
import analytics.AbstractAction.GestureType
import analytics.AbstractAction.SwipeDirection

class NoteDockAction(
    action: GestureType,
    side: SwipeDirection,
) : AbstractAction() {

    override val actionName = "note_dock"

    init {
        // Both the gesture type and the swipe side go with the event.
        put("action", action)
        put("side", side)
    }
}
