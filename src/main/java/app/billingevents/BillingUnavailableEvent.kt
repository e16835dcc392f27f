package app.billingevents

import app.errors.BaseReportException

/**
 * The billing service was unavailable.
 */
class BillingUnavailableEvent : BaseReportException()
