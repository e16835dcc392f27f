package notes.errors

import app.errors.BaseReportException

/**
 * A read or write of the notes database failed; reported with the cause.
 */
class DatabaseErrorEvent(cause: Throwable) : BaseReportException(cause)
