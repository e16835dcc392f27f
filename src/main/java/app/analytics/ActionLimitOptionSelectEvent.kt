/*
 * Builds an analytics event named actionLimitDialog_optionSelect that carries the chosen option
 * under action_limit_dialog_option.
 */
package app.analytics

import analytics.SettingsTypes

class ActionLimitOptionSelectEvent(
	option: SettingsTypes.ProAction
) : SettingsTypes() {
	private var eventName = "actionLimitDialog_optionSelect"

	init {
		addParameter(
			"action_limit_dialog_option",
			option
		)
	}

	override fun getEventName(): String {
		return eventName
	}
}
