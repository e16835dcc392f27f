package com.android.billingclient.api;

import java.util.Collections;

/** Test-only: makes the billing stand-in own a pro subscription, or nothing again. */
public final class AccountTestSubscription {

    private AccountTestSubscription() {
    }

    public static void own(String productId) {
        BillingClient.ownedSubscriptions.add(new Purchase(Collections.singletonList(productId),
                Purchase.PurchaseState.PURCHASED, "account-test-token", true));
    }

    public static void clear() {
        BillingClient.ownedSubscriptions.clear();
        BillingClient.ownedInAppPurchases.clear();
    }
}
