package events

import analytics.SettingsTypes

/**
 * Analytics event purchase_succeeded: the purchase of the product went through, with the entry point, the paywall variant and
 * the limit that led to the paywall.
 */
class PurchaseSucceededEvent(
    origin: SettingsTypes.NoteEntryPoint?,
    variant: String?,
    purchaseOrigin: SettingsTypes.FeatureLimit?,
    productId: String?,
) : SettingsTypes() {
    private val eventName: String = "purchase_succeeded"

    init {
        put("origin", origin)
        put("variant", variant)
        put("purchase_origin", purchaseOrigin)
        put("product_id", productId)
    }

    override fun getName(): String = eventName
}
