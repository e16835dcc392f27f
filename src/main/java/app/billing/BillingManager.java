/*
 * Wraps a Play Billing BillingClient: it connects on demand, runs one pending action after a
 * successful setup, launches purchase flows, queries product details, and queries in-app and
 * subscription purchases. Each purchase, whether from an update or a query, goes through
 * processPurchase, which acknowledges unacknowledged purchased items and collects purchased and
 * pending ones in the shared purchases list. That list goes to onPurchasesLoaded after an update
 * and to onPurchasesRestored after a query. Most results reach the single BillingListener through
 * a Runnable posted on the main looper. The connected and connecting flags gate reconnection, and
 * endConnection may set client to null.
 */
package app.billing;

import app.analytics2.ErrorReporter;
import app.events.ExceptionEvent;
import app.events.PurchaseErrorEvent;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Handles all the interactions with Play Store (via Billing library), maintains connection to
 * it through BillingClient and caches temporary states/data if needed
 */
public class BillingManager implements PurchasesUpdatedListener {

    /**
     * A product bought under any of these ids counts as pro in BasePurchaseManager; "remove_ads"
     * is matched separately there.
     */
    public static final String[] PRODUCT_IDS = new String[]{
            "pro_monthly_final",
            "pro_monthly",
            "pro_yearly",
            "pro_monthly.2025.1",
            "pro_monthly.2025.2",
            "pro_yearly.2025.1",
            "pro_lifetime.a",
            "pro_lifetime.b"
    };
    /**
     * Raw list shared by processPurchase and the notify methods. It is cleared only in
     * handleQueriedPurchases, so update results are appended to whatever is already in it. The
     * listener receives this same list object, not a copy.
     */
    private final List purchases = new ArrayList();
    private BillingListener listener;
    private BillingClient client;

    // Track the connection status of BillingClient to prevent simultaneous
    // reconnection request
    private boolean connected;
    /**
     * Set true when startConnection begins and false when setup finishes or the service
     * disconnects; connectIfNeeded does nothing while it is true.
     */
    private boolean connecting;

    /**
     * A new Handler on each call, all bound to the main looper, so a posted Runnable runs on the
     * main thread whatever thread posts it.
     */
    private Handler createMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * When not connected, the command runs only after a successful setup. If setup fails, the
     * command is dropped and the listener gets onSetupError instead. This method does not look at
     * connecting, so a call made during a connect starts another one.
     */
    private void executeWhenConnected(final Runnable command) {
        if (connected) {
            command.run();
        } else {
            startConnection(command);
        }
    }

    /**
     * Handle a callback that purchases were updated from the Billing library
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List purchaseList) {
        // Status 0 processes each purchase on the calling thread and then posts onPurchasesLoaded;
        // any other status is posted as onPurchaseError with that code.
        final int status = billingResult.getResponseCode();

        switch (status) {
            case 0:
                for (Object purchase : purchaseList) {
                    processPurchase((Purchase) purchase);
                }

                createMainHandler().post(
                        new Runnable() {
                            public void run() {
                                notifyInAppLoaded();
                            }
                        }
                );
                break;
            default:
                createMainHandler().post(
                        new Runnable() {
                            public void run() {
                                notifyError(status);
                            }
                        }
                );
        }
    }

    private void notifyError(final int error) {
        getListener(this).onPurchaseError(error);
    }

    private BillingListener getListener(BillingManager manager) {
        return manager.listener;
    }

    /**
     * A purchased item (PURCHASED) that is not acknowledged yet gets acknowledged; purchased and
     * PENDING items are kept. An unspecified purchase state is reported, other states are ignored.
     */
    private void processPurchase(Purchase purchase) {
        // Purchases in state 1 are added to the list whatever the outcome of the acknowledgment,
        // because that request is only started here and its result arrives later.
        switch (purchase.getPurchaseState()) {
            case 1:
                if (!purchase.isAcknowledged()) {
                    BillingClient billingClient;
                    AcknowledgePurchaseParams consumeParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
                    billingClient = getClient(this);

                    // The acknowledgment result is not examined.
                    billingClient.acknowledgePurchase(consumeParams, billingResult -> {
                    });
                }

                // Each update or query reaches this point once per purchase, so a purchase seen by
                // both onPurchasesUpdated and a later query is added again unless the query path
                // cleared the list first.
                purchases.add(purchase);
                break;
            case 2:
                purchases.add(purchase);
                break;
            case 0:
                // Reports state 0 only; any state other than 0, 1 or 2 falls through with no
                // action.
                ErrorReporter.logger.report(new PurchaseErrorEvent(purchase.getPurchaseState()));
                break;
        }
    }

    private BillingClient getClient(BillingManager manager) {
        return manager.client;
    }

    /**
     * Handler to Billing Library methods. Note that we restrict calls to the library until
     * onBillingSetupFinished is called
     */
    private void launchBilling(final Activity activity, final BillingFlowParams params) {
        // Only response 7 from launchBillingFlow is passed on, as onPurchaseError(7) on the main
        // thread; other non-zero results are not forwarded here. The outcome of the purchase
        // itself arrives later through onPurchasesUpdated.
        executeWhenConnected(
                new Runnable() {
                    public void run() {
                        BillingClient billingClient = getClient(BillingManager.this);
                        final BillingResult billingResult = billingClient.launchBillingFlow(activity, params);

                        // 7: item already owned
                        if (billingResult.getResponseCode() == 7) {
                            getMainHandler(BillingManager.this).post(
                                    new Runnable() {
                                        public void run() {
                                            getListener(BillingManager.this).onPurchaseError(billingResult.getResponseCode());
                                        }
                                    }
                            );
                        }

                    }
                }
        );
    }

    /**
     * Builds params for a single product with no offer token.
     */
    public void launchPurchaseFlow(Activity activity, ProductDetails product) {
        ErrorReporter.logger.log("BillingManager", "Launching in-app purchase flow");
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                Arrays.asList(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(product)
                                .build()
                );

        BillingFlowParams billingFlowParams =
                BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build();
        launchBilling(activity, billingFlowParams);
    }

    /**
     * Same as launchPurchaseFlow except that tag is passed as the offer token, which picks the
     * offer of the product to buy.
     */
    public void launchPurchaseFlowWithTag(Activity activity, ProductDetails product, String tag) {
        ErrorReporter.logger.log("BillingManager", "Launching in-app purchase flow");
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                Arrays.asList(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(product)
                                .setOfferToken(tag)
                                .build()
                );

        BillingFlowParams billingFlowParams =
                BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build();
        launchBilling(activity, billingFlowParams);
    }

    private Handler getMainHandler(BillingManager manager) {
        return manager.createMainHandler();
    }

    /**
     * Builds a query for one product of the given type; the answer reaches skuDetailsListener on
     * the main thread through deliverSkuDetails.
     */
    public void querySkuDetails(String productType, String product, ProductDetailsResponseListener skuDetailsListener) {
        ErrorReporter.logger.log("BillingManager", "querySkuDetailsAsync");
        List<QueryProductDetailsParams.Product> productList = Arrays.asList(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(product)
                        .setProductType(productType)
                        .build()
        );
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();
        executeWhenConnected(
                new Runnable() {
                    public void run() {
                        querySkuDetailsInternal(params, skuDetailsListener);
                    }
                }
        );

    }

    private void querySkuDetailsInternal(QueryProductDetailsParams params, final ProductDetailsResponseListener skuDetailsListener) {
        // Any exception, for example a NullPointerException after endConnection has set client to
        // null, is only logged, and skuDetailsListener is then never called.
        try {
            BillingClient billingClient = this.client;
            billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
                public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult detailsResult) {
                    deliverSkuDetails(skuDetailsListener, billingResult, detailsResult);
                }
            });
        } catch (Exception e) {
            ErrorReporter.logger.log("BillingManager", e.getMessage());
        }

    }

    private void deliverSkuDetails(final ProductDetailsResponseListener skuDetailsListener,
                                   final BillingResult billingResult,
                                   final QueryProductDetailsResult skuDetailsList) {
        getMainHandler(BillingManager.this).post(
                new Runnable() {
                    public void run() {
                        skuDetailsListener.onProductDetailsResponse(billingResult, skuDetailsList);
                    }
                }
        );
    }

    /**
     * Get a notification when the Billing Library  connects
     */
    public void startConnection(final Runnable executeOnSuccess) {
        // Set before the call so that a connectIfNeeded made while this connect is pending does
        // not start another one.
        connecting = true;
        client.startConnection(
                new BillingClientStateListener() {
                    public void onBillingServiceDisconnected() {
                        // Clearing both flags makes the next executeWhenConnected or
                        // connectIfNeeded open a new connection.
                        connected = false;
                        connecting = false;
                    }

                    private void reportSetupError(int error) {
                        getListener(BillingManager.this).onSetupError(error);
                    }

                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        final int status = billingResult.getResponseCode();
                        // On success, the pending command runs directly on this callback's thread,
                        // not posted; each command passed here either calls the client or posts
                        // its own result to the main thread.
                        if (status == 0) {
                            connected = true;
                            if (executeOnSuccess != null) {
                                executeOnSuccess.run();
                            }
                        } else if (getListener(BillingManager.this) != null) {
                            getMainHandler(BillingManager.this).post(
                                    new Runnable() {
                                        public void run() {
                                            reportSetupError(status);
                                        }
                                    }
                            );
                        }
                        // Reset after both branches, so a failed setup also allows a new connect.
                        connecting = false;

                    }
                }
        );
    }

    private void notifyInAppLoaded() {
        getListener(BillingManager.this).onPurchasesLoaded(purchases);
    }

    private void notifySubscriptionsLoaded() {
        getListener(BillingManager.this).onPurchasesRestored(purchases);
    }

    /**
     * Rebuilds the list from this query alone, purchased and pending items, so it reflects exactly
     * what the query returned before onPurchasesRestored is posted. When client is null,
     * onBillingUnavailable is called directly, not posted, and processing still goes on.
     */
    private void handleQueriedPurchases(List purchasesList) {
        if (client == null) {
            listener.onBillingUnavailable();
        }
        purchases.clear();
        for (Object purchase : purchasesList) {
            processPurchase((Purchase) purchase);
        }

        createMainHandler().post(
                new Runnable() {
                    public void run() {
                        notifySubscriptionsLoaded();
                    }
                }
        );
    }

    /**
     * Response 0 means subscriptions are supported; any other code is logged and treated as not
     * supported.
     */
    public boolean areSubscriptionsSupported2() {
        BillingClient billingClient = client;
        BillingResult billingResult =
                billingClient.isFeatureSupported("subscriptions");
        final int responseCode = billingResult.getResponseCode();
        if (responseCode != 0) {
            Log.w("BillingManager", "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == 0;
    }

    /**
     * Queries the in-app purchases and, where subscriptions are supported, the subscription
     * purchases as well, and hands the combined list on. Errors are reported to the listener.
     */
    public void queryPurchases2() {
        // Runs once connected. It queries in-app purchases first; in that callback it either
        // queries subscriptions and merges the two results, or uses the in-app result alone. Only
        // a combined or in-app list that is passed on reaches handleQueriedPurchases. Each failure
        // reaches the listener as onQueryError on the main thread.
        executeWhenConnected(
                new Runnable() {
                    public void run() {
                        try {
                            BillingClient billingClient = getClient(BillingManager.this);
                            final QueryPurchasesParams inappParams = QueryPurchasesParams.newBuilder()
                                    .setProductType("inapp")
                                    .build();
                            PurchasesResponseListener g = new PurchasesResponseListener() {
                                private void reportInappError(BillingResult billingResult) {
                                    getListener(BillingManager.this).onQueryError(billingResult.getResponseCode());
                                }

                                private void mergeSubscriptions(List inappPurchases, BillingResult inappResult, BillingResult subscriptionResult, List subscriptionPurchases) {
                                    // On this path, only the subscription result code decides
                                    // whether the merged list is used; the in-app code is not
                                    // checked.
                                    if (subscriptionResult.getResponseCode() == 0) {
                                        // Appends the subscription purchases to the in-app list so
                                        // that one combined list is processed.
                                        inappPurchases.addAll(subscriptionPurchases);
                                        BillingManager.handleQueriedList(BillingManager.this, inappPurchases);
                                    } else {
                                        ErrorReporter.logger.log("BillingManager", "Got an error response trying to query subscription purchases");
                                        // handle subs error
                                        getMainHandler(BillingManager.this).post(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // On a subscription query failure, the code passed
                                                        // on is the in-app result's code.
                                                        reportInappError(inappResult);
                                                    }
                                                }
                                        );

                                    }
                                }

                                private void reportSubsError(BillingResult billingResult) {
                                    getListener(BillingManager.this).onQueryError(billingResult.getResponseCode());
                                }

                                public void onQueryPurchasesResponse(BillingResult inappResult, final List inappPurchases) {
                                    if (areSubscriptionsSupported2()) {
                                        final QueryPurchasesParams subscriptionParams = QueryPurchasesParams.newBuilder()
                                                .setProductType("subs")
                                                .build();

                                        BillingClient billingClient = getClient(BillingManager.this);
                                        // query subscriptions for subscription received purchases
                                        billingClient.queryPurchasesAsync(subscriptionParams,
                                                (subscriptionResult, subscriptionPurchases) ->
                                                        mergeSubscriptions(inappPurchases, inappResult, subscriptionResult, subscriptionPurchases));
                                    } else {
                                        // With subscriptions unsupported, the in-app list alone is
                                        // used when its code is 0; otherwise the in-app code is
                                        // passed on as a query error.
                                        if (inappResult.getResponseCode() == 0) {
                                            ErrorReporter.logger.log(
                                                    "BillingManager",
                                                    "Skipped subscription purchases query since they are not supported"
                                            );
                                            handleQueriedList(BillingManager.this, inappPurchases);
                                        } else {
                                            ErrorReporter.logger.log(
                                                    "BillingManager",
                                                    "queryPurchases() got an error response code: "
                                                            + inappResult.getResponseCode()
                                            );
                                            // handle in-app query errors
                                            getMainHandler(BillingManager.this).post(
                                                    new Runnable() {
                                                        public void run() {
                                                            reportSubsError(inappResult);
                                                        }
                                                    }
                                            );

                                        }
                                    }
                                }
                            };
                            billingClient.queryPurchasesAsync(inappParams, g);
                        } catch (Exception e) {
                            // An exception thrown while building or starting the query is
                            // reported, and the listener then gets onQueryError(100), a code
                            // BasePurchaseManager does not report again.
                            ErrorReporter.logger.report(new ExceptionEvent(e));
                            getMainHandler(BillingManager.this).post(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            reportError();
                                        }
                                    }
                            );

                        }
                    }
                }
        );
    }

    /**
     * Static forwarder so the anonymous listener can reach the instance method through an explicit
     * reference.
     */
    private static void handleQueriedList(BillingManager billingManager, List list) {
        billingManager.handleQueriedPurchases(list);
    }

    private void reportError() {
        getListener(BillingManager.this).onQueryError(100);
    }

    /**
     * Skips while a connect is pending. On success, onSetupFinished is posted to the main thread,
     * and BasePurchaseManager answers it by starting queryPurchases2.
     */
    public void connectIfNeeded() {
        if (!connecting)
            startConnection(
                    new Runnable() {
                        private void notifySetupFinished() {
                            getListener(BillingManager.this).onSetupFinished();
                        }

                        public void run() {
                            getMainHandler(BillingManager.this).post(
                                    new Runnable() {
                                        public void run() {
                                            notifySetupFinished();
                                        }
                                    }
                            );
                        }
                    }
            );
    }

    /**
     * The client is ended and set to null only when isReady() is true; otherwise it is kept as is.
     * Any exception thrown while ending is ignored.
     */
    public void endConnection() {
        try {
            if (client != null && client.isReady()) {
                client.endConnection();
                client = null;
            }
        } catch (Exception e) {
        }

    }

    /**
     * Registers this object as the purchases-updated listener and enables pending one-time
     * purchases, which is why pending purchases (state 2) can reach processPurchase. It does not
     * connect; a caller must call connectIfNeeded or a method that goes through
     * executeWhenConnected.
     */
    public BillingManager(Context context,
                          BillingListener billingListener) {
        this.listener = billingListener;
        client = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams
                        .newBuilder()
                        .enableOneTimeProducts()
                        .build())
                .build();

    }

    /**
     * Callbacks for one listener. Each one except onBillingUnavailable is posted to the main
     * thread before it is called.
     */
    public interface BillingListener {

        void onSetupFinished();

        void onSetupError(int error);

        void onPurchasesLoaded(List<Purchase> purchases);

        void onPurchasesRestored(List<Purchase> purchases);

        void onQueryError(int error);

        void onPurchaseError(int error);

        void onBillingUnavailable();
    }
}
