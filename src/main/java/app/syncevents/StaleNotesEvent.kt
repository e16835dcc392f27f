package app.syncevents

import app.errors.BaseReportException

/**
 * Unsynced notes older than a day were found, reported with their count and the age of the
 * oldest in milliseconds.
 */
class StaleNotesEvent(
    count: Int,
    ageMs: Long
) : BaseReportException() {

    init {
        put("count", count)
        put("age_ms", ageMs)
    }

}
