package notes.errors

import app.errors.BaseReportException

/**
 * Notes could not be deleted; reported with the cause.
 */
class DeleteFailedEvent(cause: Throwable) : BaseReportException(cause)
