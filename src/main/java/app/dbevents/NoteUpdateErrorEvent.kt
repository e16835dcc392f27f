package app.dbevents

import app.errors.BaseReportException

/**
 * A synced note could not be updated in the local database; reported with the cause.
 */
class NoteUpdateErrorEvent(cause: Throwable) : BaseReportException(cause)
