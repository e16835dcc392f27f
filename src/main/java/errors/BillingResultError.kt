package errors

import app.errors.BaseReportException

/**
 * A billing response code the paywall does not handle, reported under code.
 */
class BillingResultError(code: Int) : BaseReportException() {

    init {
        put("code", code)
    }

}
