package app.schedule.event

import analytics.SettingsTypes
import analytics.SettingsTypes.NoteEntryPoint

/**
 * Event when schedule is removed from a note.
 *
 * Params:
 * - origin (NoteEntryPoint) -> origin of the note when edited
 */
class ScheduleDeleteEvent(origin: NoteEntryPoint) : SettingsTypes() {
    /**
     * Fixed analytics event name for removing a schedule from a note.
     */
    override val action = "schedule_delete"

    init {
        // The origin is stored once, when the event is constructed.
        put("origin", origin)
    }
}
