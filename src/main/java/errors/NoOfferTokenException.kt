package errors

import app.errors.BaseReportException

/**
 * A subscription product offered no offer token, so it cannot be bought.
 */
class NoOfferTokenException : BaseReportException()
