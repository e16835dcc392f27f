package events

import analytics.SettingsTypes

/**
 * Analytics event pro_purchase_started: the purchase flow of the pro offer was started, with the entry point and the limit that led there.
 */
class ProPurchaseStartedEvent(
    origin: SettingsTypes.NoteEntryPoint?,
    purchaseOrigin: SettingsTypes.FeatureLimit?,
) : SettingsTypes() {
    private val eventName: String = "pro_purchase_started"

    init {
        put("origin", origin)
        put("purchase_origin", purchaseOrigin)
    }

    override fun getName(): String = eventName
}
