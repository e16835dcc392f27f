// Stand-in for Play Billing's Purchase (not served on Maven Central). The stand-in billing client
// never creates one by itself (it answers "unpaid"); only a test in this package can build one and
// put it into BillingClient's owned-purchase lists.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Purchase {

    private final List<String> products;
    private final int purchaseState;
    private final String purchaseToken;
    private volatile boolean acknowledged;

    Purchase(List<String> products, int purchaseState, String purchaseToken, boolean acknowledged) {
        this.products = Collections.unmodifiableList(new ArrayList<>(products));
        this.purchaseState = purchaseState;
        this.purchaseToken = purchaseToken;
        this.acknowledged = acknowledged;
    }

    public List<String> getProducts() {
        return products;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    void markAcknowledged() {
        acknowledged = true;
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }
}
