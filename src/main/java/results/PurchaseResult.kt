/*
 * The three ways a purchase flow can end; only Error carries a BillingException.
 */
package results

import com.calrofen.stickynotes.core.billing.model.BillingException

/** Outcome of one purchase flow. */
sealed class PurchaseResult {
    data object Success : PurchaseResult()

    data object Cancelled : PurchaseResult()

    data class Error(val error: BillingException) : PurchaseResult()
}
