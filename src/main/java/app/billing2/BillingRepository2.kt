/*
 * Connects the app to Google Play Billing so it can load plans, run a purchase flow and sync owned
 * purchases. getPlans connects, queries subscription and then in-app product details, and caches
 * every returned ProductDetails by id. launchPurchaseFlow can only start a purchase for an id
 * already in that cache, so getPlans must succeed first. Each purchase outcome arrives in
 * onPurchasesUpdated and is passed to the single stored callback. Owned purchases are read by
 * querying in-app and then subscriptions, and are forwarded to ProBillingManager.
 */
package app.billing2

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.billingclient.api.QueryPurchasesParams
import com.calrofen.stickynotes.core.billing.model.BillingException
import com.calrofen.stickynotes.core.billing.model.toBillingException
import com.calrofen.stickynotes.data.config.remote.RemoteConfig
import com.calrofen.stickynotes.data.model.PaywallConfig
import errors.ErrorLog
import errors.NoOfferTokenException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.analytics2.ErrorReporter
import mapping.PlanMapper
import mapping.PurchaseUtils
import app.billing.SubscriptionProduct
import app.billing.ProBillingManager
import results.ConsumeResult
import results.PurchaseResult
import results.PurchasesResult
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class BillingRepository2(
    private val context: Context,
    private val purchasesManager: ProBillingManager
) : BillingRepository, PurchasesUpdatedListener {

    /**
     * Declared before subsIds and inAppIds because Kotlin runs property initializers in order;
     * moving it below them would make getPaywallConfig run while this is still null.
     */
    private val remoteConfig = RemoteConfig()
    /**
     * Filled only by ProductDetailsCallback on OK responses and read only by launchPurchaseFlow; a
     * repeated id replaces the earlier entry.
     */
    private val productDetailsById = mutableMapOf<String, ProductDetails>()

    /**
     * Registers this object as the purchases listener, so every billing flow result comes back
     * through onPurchasesUpdated; pending purchases are enabled for one-time products.
     */
    private val billingClient: BillingClient = BillingClient
        .newBuilder(context)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    /**
     * Read once when the object is built; later getPlans calls reuse this list and do not consult
     * the paywall config again.
     */
    private val subsIds: List<String> = getPaywallConfig().subsIds

    private val inAppIds: List<String> = getPaywallConfig().inAppIds

    /**
     * Holds one callback at a time; launching a second flow before the first completes replaces
     * the earlier callback, so the earlier one is never called.
     */
    private var pendingCallback: ((PurchaseResult) -> Unit)? = null

    override fun getPaywallConfig(): PaywallConfig {
        return remoteConfig.getPaywallConfig()
    }

    /**
     * Subscriptions are queried before in-app products, so the success list has all subscription
     * plans first. A BillingException from connect or either query is kept as the error, and any
     * other exception becomes GenericError.
     */
    override suspend fun getPlans(): PurchasesResult {
        return withContext(Dispatchers.IO) {
            try {
                connect()
                val subs = queryProductDetails(subsIds, BillingClient.ProductType.SUBS)
                val inApp = queryProductDetails(inAppIds, BillingClient.ProductType.INAPP)
                PurchasesResult.Success(subs + inApp)
            } catch (e: BillingException) {
                PurchasesResult.Error(e)
            } catch (e: Exception) {
                PurchasesResult.Error(BillingException.GenericError)
            }
        }
    }

    /**
     * Only connection failures are caught here; syncPurchasesInternal reports query failures as
     * ConsumeResult.Error instead of throwing.
     */
    override suspend fun syncPurchases(): ConsumeResult {
        return withContext(Dispatchers.IO) {
            try {
                connect()
            } catch (e: BillingException) {
                return@withContext ConsumeResult.Error(e)
            }
            syncPurchasesInternal()
        }
    }

    override fun launchPurchaseFlow(activity: Activity, productId: String, onResult: (PurchaseResult) -> Unit) {
        val details = productDetailsById[productId]
        // Missing details means getPlans has not cached this id, so the callback gets GenericError
        // at once and no flow is launched.
        if (details == null) {
            onResult.invoke(PurchaseResult.Error(BillingException.GenericError))
            return
        }

        val productParamBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(details)

        if (details.productType == BillingClient.ProductType.SUBS) {
            // Only the first offer's token is used; for example, a subscription with three offers
            // always launches with the first one.
            val offerToken = details.subscriptionOfferDetails?.firstOrNull()?.offerToken
            if (!offerToken.isNullOrEmpty()) {
                productParamBuilder.setOfferToken(offerToken)
            } else {
                ErrorReporter.log(TAG, "No offer token found for product: $productId")
                ErrorReporter.recordException(NoOfferTokenException())
                onResult.invoke(PurchaseResult.Error(BillingException.GenericError))
                return
            }
        }

        // Set only after every check has passed, so early errors never disturb a callback already
        // waiting for another flow.
        pendingCallback = onResult
        val optional = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(productParamBuilder.build()))
            .build()
        ErrorReporter.log(TAG, "Launching purchase for product: $productId")
        billingClient.launchBillingFlow(activity, optional)
    }

    /**
     * Outcomes: OK with at least one PURCHASED item syncs owned purchases and succeeds; OK with
     * none PURCHASED, for example a single PENDING purchase or a null list, gives GenericError;
     * user cancel gives Cancelled; already owned succeeds only if the owned query shows a
     * purchase; any other code is recorded and returned as its mapped error.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        ErrorReporter.log(TAG, "onPurchasesUpdated result: ${billingResult.responseCode}, purchases: ${purchases?.size ?: 0}")
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            val validPurchase = purchases?.any { it.purchaseState == Purchase.PurchaseState.PURCHASED } == true
            if (validPurchase) {
                ErrorReporter.log(TAG, "Valid purchase found, syncing owned purchases")
                // The merged list is ignored here; success is reported even when the owned query
                // fails, because handleOwnedPurchases then grants the flow purchases.
                handleOwnedPurchases(purchases.orEmpty()) { completeWithSuccess() }
            } else {
                ErrorReporter.log(TAG, "No valid purchase found, returning error")
                completePurchase(PurchaseResult.Error(BillingException.GenericError))
            }
            return
        }
        val exception = billingResult.toBillingException()
        if (exception == BillingException.UserCancelled) {
            ErrorReporter.log(TAG, "Purchase cancelled by user")
            completePurchase(PurchaseResult.Cancelled)
            return
        }
        if (exception == BillingException.AlreadyOwned) {
            ErrorReporter.log(TAG, "Product already owned, syncing owned purchases")
            // The flow list may be null, so an empty list is passed and the verdict rests on what
            // queryOwnedPurchases returns.
            handleOwnedPurchases(purchases ?: emptyList()) { completeWithOwnership(it) }
            return
        }
        ErrorReporter.log(TAG, "Purchase failed with error: ${exception.message}")
        ErrorReporter.recordException(ErrorLog(billingResult.responseCode))
        completePurchase(PurchaseResult.Error(exception))
    }

    /**
     * Clearing after the call means a later update with no newly launched flow finds no callback
     * and is dropped.
     */
    private fun completePurchase(result: PurchaseResult) {
        pendingCallback?.invoke(result)
        pendingCallback = null
    }

    private suspend fun connect() {
        // A ready client skips setup, so repeated getPlans or syncPurchases calls reuse the live
        // connection.
        if (billingClient.isReady) {
            ErrorReporter.log(TAG, "Billing client ready")
            return
        }

        ErrorReporter.log(TAG, "Connecting to billing client...")
        suspendCancellableCoroutine<Unit> { cont ->
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    // Guards against resuming a continuation that is already resumed or cancelled,
                    // which would throw IllegalStateException.
                    if (!cont.isActive) return
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        ErrorReporter.log(TAG, "Billing service connected")
                        cont.resume(Unit)
                    } else {
                        ErrorReporter.log(TAG, "Error connecting to billing service: ${billingResult.responseCode}")
                        ErrorReporter.recordException(ErrorLog(billingResult.responseCode))
                        cont.resumeWithException(
                            billingResult.toBillingException()
                        )
                    }
                }

                override fun onBillingServiceDisconnected() {
                    ErrorReporter.log(TAG, "Billing service disconnected")
                    // A disconnect after a successful setup finds the continuation already resumed
                    // and only logs; a disconnect before setup finishes fails the pending connect
                    // with BillingUnavailable.
                    if (!cont.isActive) return
                    cont.resumeWithException(BillingException.BillingUnavailable)
                }
            })
        }
    }

    private suspend fun queryProductDetails(
        ids: List<String>,
        productType: String
    ): List<SubscriptionProduct> {
        // Every id is sent in one request with the same product type, and the reply resumes this
        // coroutine through ProductDetailsCallback; ids that Play does not return are simply
        // absent from the result.
        return suspendCancellableCoroutine { cont ->
            val pl = ids.map { id ->
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id)
                    .setProductType(productType)
                    .build()
            }

            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(pl)
                .build()

            ErrorReporter.log(TAG, "Getting products for type: $productType, ids: ${ids.joinToString(",")}")
            billingClient.queryProductDetailsAsync(params, ProductDetailsCallback(productType, cont))
        }
    }

    private fun purchasesParams(productType: String): QueryPurchasesParams {
        return QueryPurchasesParams.newBuilder()
            .setProductType(productType)
            .build()
    }

    // Queries in-app purchases first, then subscriptions; reports the first failing result
    // or, when both succeed, the combined list.
    private fun queryOwnedPurchases(onResult: (BillingResult?, List<Purchase>) -> Unit) {
        // The subscription query starts only inside the in-app reply, so both results exist before
        // deliverOwnedPurchases decides.
        billingClient.queryPurchasesAsync(purchasesParams(BillingClient.ProductType.INAPP)) { inAppResult, inAppPurchases ->
            billingClient.queryPurchasesAsync(purchasesParams(BillingClient.ProductType.SUBS)) { subsResult, subsPurchases ->
                deliverOwnedPurchases(inAppResult, inAppPurchases, subsResult, subsPurchases, onResult)
            }
        }
    }

    private fun deliverOwnedPurchases(
        inAppResult: BillingResult,
        inAppPurchases: List<Purchase>,
        subsResult: BillingResult,
        subsPurchases: List<Purchase>,
        onResult: (BillingResult?, List<Purchase>) -> Unit
    ) {
        // The in-app result is checked first, so if both queries fail the in-app error is the one
        // reported.
        if (inAppResult.responseCode != BillingClient.BillingResponseCode.OK) {
            ErrorReporter.log(TAG, "Error querying in-app purchases: ${inAppResult.responseCode}")
            onResult(inAppResult, emptyList())
            return
        }

        if (subsResult.responseCode != BillingClient.BillingResponseCode.OK) {
            ErrorReporter.log(TAG, "Error querying subscriptions: ${subsResult.responseCode}")
            onResult(subsResult, emptyList())
            return
        }

        ErrorReporter.log(TAG, "Owned purchases: ${inAppPurchases.size} in-app, ${subsPurchases.size} subs")
        // A null error is the success signal that callers test; the list holds in-app purchases
        // before subscriptions.
        onResult(null, inAppPurchases + subsPurchases)
    }

    private suspend fun syncPurchasesInternal(): ConsumeResult {
        // Turns the callback-based owned query into a suspending call; query errors become
        // ConsumeResult.Error rather than exceptions.
        return suspendCancellableCoroutine { cont ->
            val callback = OwnedPurchasesCallback(cont)
            queryOwnedPurchases { error, ownedPurchases ->
                callback.resumeWithOwned(error, ownedPurchases)
            }
        }
    }

    /**
     * Resumes its continuation exactly once per response, either with mapped plans or with a
     * BillingException chosen from the response code.
     */
    private inner class ProductDetailsCallback(
        private val type: String,
        private val cont: CancellableContinuation<List<SubscriptionProduct>>
    ) : ProductDetailsResponseListener {

        override fun onProductDetailsResponse(
            billingResult: BillingResult,
            queryProductDetailsResult: QueryProductDetailsResult
        ) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Every returned detail is cached, including ones the mapper turns into null, so
                // such ids can still be launched.
                queryProductDetailsResult.productDetailsList.forEach { details ->
                    productDetailsById[details.productId] = details
                }

                // An unrecognized type maps every entry to null, giving an empty plan list rather
                // than an error.
                val plans = queryProductDetailsResult.productDetailsList.mapNotNull { details ->
                    when (type) {
                        BillingClient.ProductType.SUBS -> PlanMapper.toSubscription(details)
                        BillingClient.ProductType.INAPP -> PlanMapper.toInApp(details)
                        else -> null
                    }
                }

                ErrorReporter.log(TAG, "Found ${plans.size} plans for type: $type")
                cont.resume(plans)
            } else {
                ErrorReporter.log(TAG, "Error querying products: ${billingResult.responseCode}")
                // For example, NETWORK_ERROR becomes NetworError without being recorded, while
                // SERVICE_DISCONNECTED and any unlisted code are recorded and become InitError.
                val exception = when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> {
                        BillingException.NotSupported
                    }
                    BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
                    BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
                    BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
                    BillingClient.BillingResponseCode.ERROR -> {
                        ErrorReporter.recordException(ErrorLog(billingResult.responseCode))
                        BillingException.InitError
                    }
                    BillingClient.BillingResponseCode.NETWORK_ERROR -> {
                        BillingException.NetworError
                    }
                    else -> {
                        ErrorReporter.recordException(ErrorLog(billingResult.responseCode))
                        BillingException.InitError
                    }
                }
                cont.resumeWithException(exception)
            }
        }
    }

    /**
     * Bridges the owned-purchase result into syncPurchasesInternal's continuation and reports the
     * outcome as a ConsumeResult.
     */
    private inner class OwnedPurchasesCallback(
        private val cont: CancellableContinuation<ConsumeResult>
    ) {
        fun resumeWithOwned(error: BillingResult?, ownedPurchases: List<Purchase>) {
            if (error != null) {
                cont.resume(
                    ConsumeResult.Error(
                        error.toBillingException()
                    )
                )
                return
            }

            // The full owned list goes to the manager before the verdict, so it is updated even
            // when the result is NotOwned.
            purchasesManager.onPurchasesLoaded(ownedPurchases)
            if (PurchaseUtils.hasPurchased(ownedPurchases)) {
                cont.resume(ConsumeResult.Success)
            } else {
                cont.resume(ConsumeResult.NotOwned)
            }
        }
    }

    // Without owned purchases, only the purchases from the flow are granted.
    private fun handleOwnedPurchases(
        flowPurchases: List<Purchase>,
        onResult: (List<Purchase>) -> Unit
    ) {
        // On failure the flow list goes to handlePurchases; on success the merged list goes to
        // onPurchasesLoaded instead, so the manager is fed through two different methods depending
        // on the query.
        queryOwnedPurchases { error, ownedPurchases ->
            if (error != null) {
                ErrorReporter.log(TAG, "Owned purchases unavailable, granting flow purchases only")
                purchasesManager.handlePurchases(flowPurchases)
                onResult(flowPurchases)
                return@queryOwnedPurchases
            }

            val merged = PurchaseUtils.merge(ownedPurchases, flowPurchases)
            purchasesManager.onPurchasesLoaded(merged)
            onResult(merged)
        }
    }

    private fun completeWithSuccess() {
        completePurchase(PurchaseResult.Success)
    }

    private fun completeWithOwnership(ownedPurchases: List<Purchase>) {
        // Success depends on PurchaseUtils.hasPurchased over the merged list, not on the flow's
        // response code; otherwise the caller gets GenericError.
        if (PurchaseUtils.hasPurchased(ownedPurchases)) {
            completePurchase(PurchaseResult.Success)
        } else {
            completePurchase(PurchaseResult.Error(BillingException.GenericError))
        }
    }

    companion object {
        /**
         * Used as the tag for every ErrorReporter log line in this class.
         */
        private const val TAG = "BillingRepository"
    }
}
