package app.billing2

import android.app.Activity
import com.calrofen.stickynotes.data.model.PaywallConfig
import results.ConsumeResult
import results.PurchaseResult
import results.PurchasesResult

/** The paywall's access to Play Billing: plans to offer, owned purchases and the purchase flow. */
interface BillingRepository {
    fun getPaywallConfig(): PaywallConfig

    /** The plans of the paywall config's products, subscriptions first. */
    suspend fun getPlans(): PurchasesResult

    /** Reads the owned purchases and hands them to the purchase manager. */
    suspend fun syncPurchases(): ConsumeResult

    fun launchPurchaseFlow(activity: Activity, productId: String, onResult: (PurchaseResult) -> Unit)
}
