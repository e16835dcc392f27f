package com.android.billingclient.api;

import java.util.Collections;

/** Test-only: makes the billing stand-in paid by putting owned purchases into its lists. */
public final class TestPurchases {

    private TestPurchases() {
    }

    /** The stand-in now owns a purchased, acknowledged subscription to productId. */
    public static void ownSubscription(String productId) {
        BillingClient.ownedSubscriptions.add(new Purchase(Collections.singletonList(productId),
                Purchase.PurchaseState.PURCHASED, "test-token-" + productId, true));
    }

    /** The stand-in now owns a purchased, acknowledged one-time product (e.g. "remove_ads"). */
    public static void ownInApp(String productId) {
        BillingClient.ownedInAppPurchases.add(new Purchase(Collections.singletonList(productId),
                Purchase.PurchaseState.PURCHASED, "test-token-" + productId, true));
    }

    /** Back to unpaid. */
    public static void clear() {
        BillingClient.ownedInAppPurchases.clear();
        BillingClient.ownedSubscriptions.clear();
    }
}
