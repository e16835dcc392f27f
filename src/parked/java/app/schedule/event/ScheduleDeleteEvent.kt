package app.schedule.event

import analytics.BaseTrackingEvent
import analytics.BaseTrackingEvent.NoteEntryPoint

/**
 * Event when schedule is removed from a note.
 *
 * Params:
 * - origin (NoteEntryPoint) -> origin of the note when edited
 */
class ScheduleDeleteEvent(origin: NoteEntryPoint) : BaseTrackingEvent() {
    /**
     * Fixed analytics event name for removing a schedule from a note.
     */
    override val name = "schedule_delete"

    init {
        // The origin is stored once, when the event is constructed.
        put("origin", origin)
    }
}
