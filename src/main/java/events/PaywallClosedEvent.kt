package events

import analytics.SettingsTypes

/**
 * Analytics event paywall_closed, carrying the product chosen (if any), the entry point and the
 * limit that led to the paywall.
 */
class PaywallClosedEvent(
    productId: String?,
    origin: SettingsTypes.NoteEntryPoint?,
    source: SettingsTypes.FeatureLimit?,
) : SettingsTypes() {
    private val eventName: String = "paywall_closed"

    init {
        put("product_id", productId)
        put("origin", origin)
        put("purchase_origin", source)
    }

    override fun getName(): String = eventName
}
