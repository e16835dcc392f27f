package exceptions

import app.errors.BaseReportException

/**
 * The billing service was unavailable when the paywall needed it.
 */
class BillingDisconnectedEvent : BaseReportException()
