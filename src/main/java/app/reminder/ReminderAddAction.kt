/*
 * Analytics event named reminder_add that records its entry point under the key origin.
 */
package app.reminder

import analytics.SettingsTypes
import analytics.SettingsTypes.NoteEntryPoint

class ReminderAddAction(
    origin: NoteEntryPoint
) : SettingsTypes() {
    override val action = "reminder_add"
    init {
        put("origin", origin)
    }
}
