// Stand-in for Play Billing's BillingClient (com.android.billingclient:billing is not served on
// Maven Central). No Play Store is involved; the client always answers "unpaid":
// - startConnection: becomes ready and reports OK to onBillingSetupFinished right away.
// - queryProductDetailsAsync: OK, with plausible ProductDetails built from each product id asked.
// - queryPurchasesAsync: OK, with the owned purchases of that type, which are none.
// - launchBillingFlow: returns OK; the flow then ends without a purchase: the PurchasesUpdatedListener
//   gets USER_CANCELED with null purchases (ITEM_ALREADY_OWNED if the product is in the owned lists),
//   posted to the main looper as a real flow ends later.
// - acknowledgePurchase: OK for an owned purchase token, ITEM_NOT_OWNED otherwise.
// There is no public way to make it paid. The package-private owned lists below are written by
// nothing in the main code; only a test placed in this package may fill them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BillingClient {

    /** Owned in-app purchases; empty unless a test in this package adds some. */
    static final List<Purchase> ownedInAppPurchases = new CopyOnWriteArrayList<>();
    /** Owned subscription purchases; empty unless a test in this package adds some. */
    static final List<Purchase> ownedSubscriptions = new CopyOnWriteArrayList<>();

    private static final int ITEM_NOT_OWNED = 8;

    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(ok());
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        if ("subscriptions".equals(feature)) {
            return ok();
        }
        return BillingResult.of(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Not supported by the stand-in");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params,
                                         ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            found.add(ProductDetails.forProduct(product.getProductId(), product.getProductType()));
        }
        responseListener.onProductDetailsResponse(ok(), new QueryProductDetailsResult(found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> owned = ProductType.SUBS.equals(params.getProductType())
                ? ownedSubscriptions : ownedInAppPurchases;
        responseListener.onQueryPurchasesResponse(ok(), new ArrayList<>(owned));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        boolean owned = false;
        for (BillingFlowParams.ProductDetailsParams item : params.getProductDetailsParamsList()) {
            ProductDetails details = item.getProductDetails();
            if (details != null && findOwned(details.getProductId()) != null) {
                owned = true;
            }
        }
        final BillingResult outcome = owned
                ? BillingResult.of(BillingResponseCode.ITEM_ALREADY_OWNED, "Item already owned")
                : BillingResult.of(BillingResponseCode.USER_CANCELED, "Purchase flow ended without a purchase");
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesUpdated(outcome, null));
        }
        return ok();
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = findByToken(params.getPurchaseToken());
        if (purchase == null) {
            responseListener.onAcknowledgePurchaseResponse(
                    BillingResult.of(ITEM_NOT_OWNED, "No such purchase"));
            return;
        }
        purchase.markAcknowledged();
        responseListener.onAcknowledgePurchaseResponse(ok());
    }

    private static BillingResult ok() {
        return BillingResult.of(BillingResponseCode.OK, "");
    }

    private static Purchase findOwned(String productId) {
        for (Purchase purchase : allOwned()) {
            if (purchase.getProducts().contains(productId)) {
                return purchase;
            }
        }
        return null;
    }

    private static Purchase findByToken(String token) {
        for (Purchase purchase : allOwned()) {
            if (purchase.getPurchaseToken() != null && purchase.getPurchaseToken().equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    private static List<Purchase> allOwned() {
        List<Purchase> all = new ArrayList<>(ownedInAppPurchases);
        all.addAll(ownedSubscriptions);
        return all;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int NETWORK_ERROR = 12;

        private BillingResponseCode() {
        }
    }
}
