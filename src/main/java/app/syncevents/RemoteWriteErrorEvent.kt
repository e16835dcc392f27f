package app.syncevents

import app.errors.BaseReportException

/**
 * A write to the remote store failed; reported with the cause.
 */
class RemoteWriteErrorEvent(cause: Throwable) : BaseReportException(cause)
