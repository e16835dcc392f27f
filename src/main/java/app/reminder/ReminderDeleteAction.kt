/*
 * Analytics event named reminder_delete that records its entry point under the key origin.
 */
package app.reminder

import analytics.SettingsTypes
import analytics.SettingsTypes.NoteEntryPoint

class ReminderDeleteAction(
    origin: NoteEntryPoint
) : SettingsTypes() {
    override val action = "reminder_delete"
    init {
        put("origin", origin)
    }
}
