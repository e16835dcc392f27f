package notes.errors

import app.errors.BaseReportException

/**
 * A local note was newer than its remote copy and is sent again, reported with its remote id.
 */
class RepushNoteEvent(remoteId: String?) : BaseReportException() {

    init {
        put("remote_id", remoteId)
    }

}
