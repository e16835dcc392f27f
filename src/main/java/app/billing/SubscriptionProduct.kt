package app.billing

/** One plan offered on the paywall. priceMicros is the price of one billing period. */
data class SubscriptionProduct(
    val id: String,
    val name: String,
    val billingPeriod: BillingPeriod,
    val priceMicros: Long,
    val isSelected: Boolean = false,
    val isHighlighted: Boolean = false
)
