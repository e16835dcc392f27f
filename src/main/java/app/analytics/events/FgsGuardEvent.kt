/*
 * SettingsTypes event reporting the name "fgs_guard", with the stop reason put under "reason".
 */
package app.analytics.events

import analytics.SettingsTypes

class FgsGuardEvent(reason: SettingsTypes.ServiceStopReason) : SettingsTypes() {
    private var eventName: String = "fgs_guard"

    init {
        put("reason", reason)
    }

    override fun getName(): String = eventName
}
