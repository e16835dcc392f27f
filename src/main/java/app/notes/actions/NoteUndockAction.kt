/*
 * Names note_undock; in init, action means the gesture parameter, shadowing the string property.
 */
package app.notes.actions

import analytics.SettingsTypes
import analytics.SettingsTypes.GestureType

class NoteUndockAction(
    action: GestureType,
) : SettingsTypes() {

    override val action = "note_undock"

    init {
        put("action", action)
    }
}
