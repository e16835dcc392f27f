package events

import analytics.SettingsTypes

/**
 * Analytics event purchase_failed: the purchase of the product failed, with the entry point, the paywall variant and
 * the limit that led to the paywall.
 */
class PurchaseFailedEvent(
    origin: SettingsTypes.NoteEntryPoint?,
    variant: String?,
    purchaseOrigin: SettingsTypes.FeatureLimit?,
    productId: String?,
) : SettingsTypes() {
    private val eventName: String = "purchase_failed"

    init {
        put("origin", origin)
        put("variant", variant)
        put("purchase_origin", purchaseOrigin)
        put("product_id", productId)
    }

    override fun getName(): String = eventName
}
