package errors

import app.errors.BaseReportException

/**
 * A backup that could not be restored, reported with its cause.
 */
class RestoreError(cause: Throwable) : BaseReportException(cause)
