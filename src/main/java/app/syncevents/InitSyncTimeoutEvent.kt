package app.syncevents

import app.errors.BaseReportException

/**
 * The first sync timed out, reported with the number of uploads it waited for.
 */
class InitSyncTimeoutEvent(totalUploads: Int) : BaseReportException() {

    init {
        put("total_uploads", totalUploads)
    }

}
