package app.syncevents

import app.errors.BaseReportException

/**
 * Uploads of the first sync failed, reported with how many went through and how many failed.
 */
class InitSyncUploadsFailedEvent(
    succeeded: Int,
    failed: Int
) : BaseReportException() {

    init {
        put("succeeded", succeeded)
        put("failed", failed)
    }

}
