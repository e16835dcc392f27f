/*
 * Closed set of billing failures, each a singleton exception with a fixed message, so a when over
 * them can be exhaustive.
 */
package com.calrofen.stickynotes.core.billing.model

sealed class BillingException(message: String) : Exception(message) {

    data object UserCancelled : BillingException("User cancelled the purchase flow")

    data object BillingUnavailable : BillingException("Billing service is unavailable")

    data object AlreadyOwned : BillingException("Product already owned")

    data object NetworError : BillingException("Failed to connect to BillingClient")

    /**
     * Messages repeat across cases, such as here and BillingUnavailable, so tell cases apart by
     * type, never by message.
     */
    data object NotSupported : BillingException("Billing service is unavailable")

    data object InitError : BillingException("Failed to connect to BillingClient")

    data object GenericError : BillingException("Failed to connect to BillingClient")
}
