/*
 * Analytics event named reminder_edit that records its entry point under the key origin.
 */
package app.reminder

import analytics.SettingsTypes
import analytics.SettingsTypes.NoteEntryPoint

class ReminderEditAction(
    origin: NoteEntryPoint
) : SettingsTypes() {
    override val action = "reminder_edit"
    init {
        put("origin", origin)
    }
}
