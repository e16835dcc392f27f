package app.schedule.event

import analytics.SettingsTypes
import analytics.SettingsTypes.NoteEntryPoint

/**
 * Event when schedule is added to a note.
 *
 * Params:
 * - origin (NoteEntryPoint) -> origin of the note when edited
 */
class ScheduleAddEvent(origin: NoteEntryPoint) : SettingsTypes() {
    /**
     * Fixed analytics event name for adding a schedule to a note.
     */
    override val action = "schedule_add"

    init {
        // The origin is stored once, when the event is constructed.
        put("origin", origin)
    }
}
