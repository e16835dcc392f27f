/*
 * Loading the plans either succeeds with a list of SubscriptionProduct, which may be empty, or
 * fails with a BillingException.
 */
package results

import app.billing.SubscriptionProduct
import com.calrofen.stickynotes.core.billing.model.BillingException

/** Outcome of loading the plans. */
sealed class PurchasesResult {
    data class Success(val plans: List<SubscriptionProduct>) : PurchasesResult()

    data class Error(val error: BillingException) : PurchasesResult()
}
