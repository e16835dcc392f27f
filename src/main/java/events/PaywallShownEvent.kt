package events

import analytics.SettingsTypes

/**
 * Analytics event paywall_shown, carrying the entry point, the limit that led to the paywall and
 * the paywall variant shown (each null when the caller does not know it).
 */
class PaywallShownEvent(
    origin: SettingsTypes.NoteEntryPoint? = null,
    purchaseOrigin: SettingsTypes.FeatureLimit? = null,
    experimentVariant: String? = null,
) : SettingsTypes() {
    private val eventName: String = "paywall_shown"

    init {
        put("origin", origin)
        put("purchase_origin", purchaseOrigin)
        put("experiment_variant", experimentVariant)
    }

    override fun getName(): String = eventName
}
