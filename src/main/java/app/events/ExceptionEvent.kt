package app.events

import app.errors.BaseReportException

/**
 * A failure while querying purchases, reported with its cause.
 */
class ExceptionEvent(cause: Throwable) : BaseReportException(cause)
