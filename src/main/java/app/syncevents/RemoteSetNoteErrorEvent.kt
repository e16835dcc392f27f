package app.syncevents

import app.errors.BaseReportException

/**
 * A note could not be written to the remote store; reported with the cause.
 */
class RemoteSetNoteErrorEvent(cause: Throwable) : BaseReportException(cause)
