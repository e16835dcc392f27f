package app.dbevents

import app.errors.BaseReportException

/**
 * A synced note could not be inserted into the local database; reported with the cause.
 */
class NoteInsertErrorEvent(cause: Throwable) : BaseReportException(cause)
