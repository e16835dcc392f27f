package mapping

import app.billing.BillingPeriod
import app.billing.SubscriptionProduct
import com.android.billingclient.api.ProductDetails

/** Turns Play Billing product details into paywall plans. */
object PlanMapper {

    /**
     * A subscription's plan from its first offer, priced by the offer's last pricing phase (the
     * regular price after any trial or intro phase). The yearly plan is the highlighted, preselected
     * one. Null when there is no offer or the billing period is not one the paywall shows.
     */
    fun toSubscription(details: ProductDetails): SubscriptionProduct? {
        val phase = details.subscriptionOfferDetails?.firstOrNull()
            ?.pricingPhases?.pricingPhaseList?.lastOrNull() ?: return null
        val period = when (phase.billingPeriod) {
            "P1M", "P4W" -> BillingPeriod.MONTHLY
            "P3M" -> BillingPeriod.QUARTERLY
            "P6M" -> BillingPeriod.SEMIANNUAL
            "P1Y", "P12M" -> BillingPeriod.YEARLY
            else -> return null
        }
        val yearly = period == BillingPeriod.YEARLY
        return SubscriptionProduct(
            id = details.productId,
            name = details.name,
            billingPeriod = period,
            priceMicros = phase.priceAmountMicros,
            isSelected = yearly,
            isHighlighted = yearly
        )
    }

    /** A one-time product's plan (lifetime). Null without a one-time offer. */
    fun toInApp(details: ProductDetails): SubscriptionProduct? {
        val offer = details.oneTimePurchaseOfferDetails ?: return null
        return SubscriptionProduct(
            id = details.productId,
            name = details.name,
            billingPeriod = BillingPeriod.LIFETIME,
            priceMicros = offer.priceAmountMicros
        )
    }
}
