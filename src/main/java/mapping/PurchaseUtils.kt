package mapping

import com.android.billingclient.api.Purchase

object PurchaseUtils {

    /** True when any purchase in the list is PURCHASED (pending ones do not count). */
    fun hasPurchased(purchases: List<Purchase>): Boolean =
        purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }

    /** The owned purchases followed by those flow purchases whose token is not already owned. */
    fun merge(owned: List<Purchase>, flow: List<Purchase>): List<Purchase> {
        val tokens = owned.map { it.purchaseToken }.toSet()
        return owned + flow.filter { it.purchaseToken !in tokens }
    }
}
