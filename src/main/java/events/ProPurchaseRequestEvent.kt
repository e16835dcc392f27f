package events

import analytics.SettingsTypes

/**
 * Analytics event pro_purchase_request: the pro offer was shown with its price, with the entry point and the limit that led there.
 */
class ProPurchaseRequestEvent(
    origin: SettingsTypes.NoteEntryPoint?,
    purchaseOrigin: SettingsTypes.FeatureLimit?,
) : SettingsTypes() {
    private val eventName: String = "pro_purchase_request"

    init {
        put("origin", origin)
        put("purchase_origin", purchaseOrigin)
    }

    override fun getName(): String = eventName
}
