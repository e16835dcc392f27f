package app.events

import app.errors.BaseReportException

/**
 * A billing response code that was not expected, reported under code.
 */
class BillingErrorEvent(code: Int) : BaseReportException() {

    init {
        put("code", code)
    }

}
