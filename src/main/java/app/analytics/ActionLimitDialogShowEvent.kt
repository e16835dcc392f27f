/*
 * Builds an analytics event named actionLimitDialog_show that carries the feature-limit origin as
 * its purchase_origin parameter.
 */
package app.analytics

import analytics.SettingsTypes

class ActionLimitDialogShowEvent(
	purchaseOrigin: SettingsTypes.FeatureLimit
) : SettingsTypes() {
	private var eventName = "actionLimitDialog_show"

	init {
		addParameter(
			"purchase_origin",
			purchaseOrigin
		)
	}

	override fun getEventName(): String {
		return eventName
	}
}
