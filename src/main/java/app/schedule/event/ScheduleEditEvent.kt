package app.schedule.event

import analytics.SettingsTypes
import analytics.SettingsTypes.NoteEntryPoint

/**
 * Event when scheduled note was edited.
 *
 * Params:
 * - origin (NoteEntryPoint) -> origin of the note when edited
 */
class ScheduleEditEvent(origin: NoteEntryPoint) : SettingsTypes() {
    /**
     * Fixed analytics event name for editing a scheduled note.
     */
    override val action = "schedule_edit"

    init {
        // The origin is stored once, when the event is constructed.
        put("origin", origin)
    }
}
