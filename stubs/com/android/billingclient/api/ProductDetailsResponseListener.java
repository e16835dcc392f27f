// Stand-in for Play Billing's ProductDetailsResponseListener (not served on Maven Central): answer
// of BillingClient.queryProductDetailsAsync.
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult,
                                  QueryProductDetailsResult queryProductDetailsResult);
}
