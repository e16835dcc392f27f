package events

import analytics.SettingsTypes

/**
 * Analytics event pro_purchase_success: the pro purchase went through, with the entry point and the limit that led there.
 */
class ProPurchaseSuccessEvent(
    origin: SettingsTypes.NoteEntryPoint?,
    purchaseOrigin: SettingsTypes.FeatureLimit?,
) : SettingsTypes() {
    private val eventName: String = "pro_purchase_success"

    init {
        put("origin", origin)
        put("purchase_origin", purchaseOrigin)
    }

    override fun getName(): String = eventName
}
