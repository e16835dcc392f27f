package notes.errors

import app.errors.BaseReportException

/**
 * A synced note could not be written locally; reported with the cause.
 */
class SyncErrorEvent(cause: Throwable) : BaseReportException(cause)
