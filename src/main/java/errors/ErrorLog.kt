package errors

import app.errors.BaseReportException

/**
 * A failed billing call, reported with its billing response code.
 */
class ErrorLog(code: Int) : BaseReportException() {

    init {
        put("code", code)
    }

}
