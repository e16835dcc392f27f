/*
 * SettingsTypes event whose getName returns "floatingMenu_open", with the NoteEntryPoint put under
 * "origin".
 */
package app.analytics.events

import analytics.SettingsTypes

class FloatingMenuOpenEvent(origin: SettingsTypes.NoteEntryPoint) : SettingsTypes() {
    private var eventName: String = "floatingMenu_open"

    init {
        put("origin", origin)
    }

    override fun getName(): String = eventName
}
