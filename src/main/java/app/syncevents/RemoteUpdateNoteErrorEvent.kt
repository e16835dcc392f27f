package app.syncevents

import app.errors.BaseReportException

/**
 * A note could not be updated in the remote store; reported with the cause.
 */
class RemoteUpdateNoteErrorEvent(cause: Throwable) : BaseReportException(cause)
