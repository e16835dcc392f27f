/*
 * Turns a Play Billing result into the app's BillingException using only its response code.
 * Callers can then handle a few app-level cases instead of every billing code.
 */
package com.calrofen.stickynotes.core.billing.model

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult

// Maps a Play Billing response code to the matching BillingException.
fun BillingResult.toBillingException(): BillingException {
    // Several codes share a case. SERVICE_UNAVAILABLE, ERROR and SERVICE_DISCONNECTED give
    // InitError, and any unlisted code, OK included, gives GenericError, so use this only on
    // failed results.
    return when (responseCode) {
        BillingClient.BillingResponseCode.USER_CANCELED -> BillingException.UserCancelled
        BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> BillingException.InitError
        // BILLING_UNAVAILABLE gives NotSupported; no code here yields BillingUnavailable.
        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> BillingException.NotSupported
        BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> BillingException.GenericError
        BillingClient.BillingResponseCode.DEVELOPER_ERROR -> BillingException.GenericError
        BillingClient.BillingResponseCode.ERROR -> BillingException.InitError
        BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> BillingException.AlreadyOwned
        BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> BillingException.GenericError
        BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> BillingException.NotSupported
        BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> BillingException.InitError
        BillingClient.BillingResponseCode.NETWORK_ERROR -> BillingException.NetworError
        else -> BillingException.GenericError
    }
}
