package app.dialog

import analytics.SettingsTypes

/** Where the paywall was opened from and which paywall variant is shown; sent with its events. */
data class PurchaseParams(
    val origin: SettingsTypes.NoteEntryPoint?,
    val purchaseOrigin: SettingsTypes.FeatureLimit?,
    val variant: String
)
