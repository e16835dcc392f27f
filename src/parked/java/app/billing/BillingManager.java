package app.billing;

import app.analytics2.ErrorReporter;
import app.events.ExceptionEvent;
import app.events.PurchaseErrorEvent;

import E5.t_2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.g_2;

import java.util.ArrayList;
import java.util.List;

import k3.f_2;
import k3.h_2;
import k3.i_2;

/**
 * Handles all the interactions with Play Store (via Billing library), maintains connection to
 * it through BillingClient and caches temporary states/data if needed
 */
public class BillingManager implements h_2 {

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
    private final List purchases = new ArrayList();
    private BillingListener listener;
    private com.android.billingclient.api.a_2 client;

    // Track the connection status of BillingClient to prevent simultaneous
    // reconnection request
    private boolean connected;
    private boolean connecting;

    private Handler createMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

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
    public void e(d_2 billingResult, List purchaseList) {
        final int status = billingResult.c();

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
        switch (purchase.c()) {
            case 1:
                if (!purchase.f()) {
                    com.android.billingclient.api.a_2 billingClient;
                    k3.a_2 consumeParams = k3.a_2.b()
                            .b(purchase.d())
                            .a();
                    billingClient = getClient(this);

                    billingClient.a(consumeParams, billingResult -> {
                    });
                }

                purchases.add(purchase);
                break;
            case 2:
                purchases.add(purchase);
                break;
            case 0:
                ErrorReporter.logger.report(new PurchaseErrorEvent(purchase.c()));
                break;
        }
    }

    private com.android.billingclient.api.a_2 getClient(BillingManager manager) {
        return manager.client;
    }

    /**
     * Handler to Billing Library methods. Note that we restrict calls to the library until
     * onBillingSetupFinished is called
     */
    private void launchBilling(final Activity activity, final com.android.billingclient.api.c_2 params) {
        executeWhenConnected(
                new Runnable() {
                    public void run() {
                        com.android.billingclient.api.a_2 billingClient = getClient(BillingManager.this);
                        final d_2 billingResult = billingClient.e(activity, params);

                        // 7: item already owned
                        if (billingResult.c() == 7) {
                            getMainHandler(BillingManager.this).post(
                                    new Runnable() {
                                        public void run() {
                                            getListener(BillingManager.this).onPurchaseError(billingResult.c());
                                        }
                                    }
                            );
                        }

                    }
                }
        );
    }

    public void launchPurchaseFlow(Activity activity, com.android.billingclient.api.f_2 product) {
        ErrorReporter.logger.log("BillingManager", "Launching in-app purchase flow");
        t_2 productDetailsParamsList =
                t_2.F(
                        com.android.billingclient.api.c_2.b_2.a()
                                .c(product)
                                .a()
                );

        com.android.billingclient.api.c_2 billingFlowParams =
                com.android.billingclient.api.c_2.a()
                        .b(productDetailsParamsList)
                        .a();
        launchBilling(activity, billingFlowParams);
    }

    public void launchPurchaseFlowWithTag(Activity activity, com.android.billingclient.api.f_2 product, String tag) {
        ErrorReporter.logger.log("BillingManager", "Launching in-app purchase flow");
        t_2 productDetailsParamsList =
                t_2.F(
                        com.android.billingclient.api.c_2.b_2.a()
                                .c(product)
                                .b(tag)
                                .a()
                );

        com.android.billingclient.api.c_2 billingFlowParams =
                com.android.billingclient.api.c_2.a()
                        .b(productDetailsParamsList)
                        .a();
        launchBilling(activity, billingFlowParams);
    }

    private Handler getMainHandler(BillingManager manager) {
        return manager.createMainHandler();
    }

    public void querySkuDetails(String productType, String product, f_2 skuDetailsListener) {
        ErrorReporter.logger.log("BillingManager", "querySkuDetailsAsync");
        t_2 productList = t_2.F(
                g_2.b_2.a()
                        .b(product)
                        .c(productType)
                        .a()
        );
        g_2 params = g_2.a()
                .b(productList)
                .a();
        executeWhenConnected(
                new Runnable() {
                    public void run() {
                        querySkuDetailsInternal(params, skuDetailsListener);
                    }
                }
        );

    }

    private void querySkuDetailsInternal(g_2 params, final f_2 skuDetailsListener) {
        try {
            com.android.billingclient.api.a_2 billingClient = this.client;
            billingClient.g(params, new f_2() {
                public void a(d_2 billingResult, com.android.billingclient.api.h_2 detailsResult) {
                    deliverSkuDetails(skuDetailsListener, billingResult, detailsResult);
                }
            });
        } catch (Exception e) {
            ErrorReporter.logger.log("BillingManager", e.getMessage());
        }

    }

    private void deliverSkuDetails(final f_2 skuDetailsListener,
                                   final d_2 billingResult,
                                   final com.android.billingclient.api.h_2 skuDetailsList) {
        getMainHandler(BillingManager.this).post(
                new Runnable() {
                    public void run() {
                        skuDetailsListener.a(billingResult, skuDetailsList);
                    }
                }
        );
    }

    /**
     * Get a notification when the Billing Library  connects
     */
    public void startConnection(final Runnable executeOnSuccess) {
        connecting = true;
        client.i(
                new k3.d_2() {
                    public void b() {
                        connected = false;
                        connecting = false;
                    }

                    private void reportSetupError(int error) {
                        getListener(BillingManager.this).onSetupError(error);
                    }

                    @Override
                    public void a(d_2 billingResult) {
                        final int status = billingResult.c();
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

    public boolean areSubscriptionsSupported2() {
        com.android.billingclient.api.a_2 billingClient = client;
        d_2 billingResult =
                billingClient.c("subscriptions");
        final int responseCode = billingResult.c();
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
        executeWhenConnected(
                new Runnable() {
                    public void run() {
                        try {
                            com.android.billingclient.api.a_2 billingClient = getClient(BillingManager.this);
                            final i_2 inappParams = i_2.a()
                                    .b("inapp")
                                    .a();
                            k3.g_2 g = new k3.g_2() {
                                private void reportInappError(d_2 billingResult) {
                                    getListener(BillingManager.this).onQueryError(billingResult.c());
                                }

                                private void mergeSubscriptions(List inappPurchases, d_2 inappResult, d_2 subscriptionResult, List subscriptionPurchases) {
                                    if (subscriptionResult.c() == 0) {
                                        inappPurchases.addAll(subscriptionPurchases);
                                        BillingManager.handleQueriedList(BillingManager.this, inappPurchases);
                                    } else {
                                        ErrorReporter.logger.log("BillingManager", "Got an error response trying to query subscription purchases");
                                        // handle subs error
                                        getMainHandler(BillingManager.this).post(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        reportInappError(inappResult);
                                                    }
                                                }
                                        );

                                    }
                                }

                                private void reportSubsError(d_2 billingResult) {
                                    getListener(BillingManager.this).onQueryError(billingResult.c());
                                }

                                public void a(d_2 inappResult, final List inappPurchases) {
                                    if (areSubscriptionsSupported2()) {
                                        final i_2 subscriptionParams = i_2.a()
                                                .b("subs")
                                                .a();

                                        com.android.billingclient.api.a_2 billingClient = getClient(BillingManager.this);
                                        // query subscriptions for subscription received purchases
                                        billingClient.h(subscriptionParams,
                                                (subscriptionResult, subscriptionPurchases) ->
                                                        mergeSubscriptions(inappPurchases, inappResult, subscriptionResult, subscriptionPurchases));
                                    } else {
                                        if (inappResult.c() == 0) {
                                            ErrorReporter.logger.log(
                                                    "BillingManager",
                                                    "Skipped subscription purchases query since they are not supported"
                                            );
                                            handleQueriedList(BillingManager.this, inappPurchases);
                                        } else {
                                            ErrorReporter.logger.log(
                                                    "BillingManager",
                                                    "queryPurchases() got an error response code: "
                                                            + inappResult.c()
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
                            billingClient.h(inappParams, g);
                        } catch (Exception e) {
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

    private static void handleQueriedList(BillingManager billingManager, List list) {
        billingManager.handleQueriedPurchases(list);
    }

    private void reportError() {
        getListener(BillingManager.this).onQueryError(100);
    }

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

    public void endConnection() {
        try {
            if (client != null && client.d()) {
                client.b();
                client = null;
            }
        } catch (Exception e) {
        }

    }

    public BillingManager(Context context,
                          BillingListener billingListener) {
        this.listener = billingListener;
        client = com.android.billingclient.api.a_2.f(context)
                .c(this)
                .b(com.android.billingclient.api.e_2
                        .c()
                        .b()
                        .a())
                .a();

    }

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
