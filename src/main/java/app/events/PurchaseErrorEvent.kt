package app.events

import app.errors.BaseReportException

/**
 * A purchase in an unspecified state, reported with that state.
 */
class PurchaseErrorEvent(purchaseState: Int) : BaseReportException() {

    init {
        put("purchase_state", purchaseState)
    }

}
