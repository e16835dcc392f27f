package errors

import app.errors.BaseReportException

/**
 * A backup that could not be deleted, or notes that could not be put back during a restore;
 * reported with the cause.
 */
class DeleteError(cause: Throwable) : BaseReportException(cause)
