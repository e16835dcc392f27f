package app.syncevents

import app.errors.BaseReportException

/**
 * The first sync of the local notes failed; reported with the cause.
 */
class InitSyncErrorEvent(cause: Throwable) : BaseReportException(cause)
