/*
 * Names note_dock; in init, action is the gesture parameter rather than the string property, and
 * side is the swipe direction.
 */
package app.notes.actions

import analytics.SettingsTypes
import analytics.SettingsTypes.GestureType
import analytics.SettingsTypes.SwipeDirection

class NoteDockAction(
    action: GestureType,
    side: SwipeDirection,
) : SettingsTypes() {

    override val action = "note_dock"

    init {
        put("action", action)
        put("side", side)
    }
}
