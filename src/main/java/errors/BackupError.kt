package errors

import app.errors.BaseReportException

/**
 * A backup that could not be fetched or uploaded, reported with its cause.
 */
class BackupError(cause: Throwable) : BaseReportException(cause)
