/*
 * Common base for report exceptions, created bare or wrapping a cause.
 */
package app.errors

import app.analytics2.AnalyticsBaseException

open class BaseReportException : AnalyticsBaseException {
    constructor() : super()
    constructor(cause: Throwable) : super(cause)
}
