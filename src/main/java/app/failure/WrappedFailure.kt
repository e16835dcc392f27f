/*
 * Lets any Throwable be raised as a BaseReportException by passing it to that constructor.
 */
package app.failure

import app.errors.BaseReportException

class WrappedFailure(
    throwable: Throwable,
    ) :
    BaseReportException(throwable)
