package app.syncevents

import app.errors.BaseReportException

/**
 * The check for an earlier backup failed; reported with the cause.
 */
class BackupCheckErrorEvent(cause: Throwable) : BaseReportException(cause)
