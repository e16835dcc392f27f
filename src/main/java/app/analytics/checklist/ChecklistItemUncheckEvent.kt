/*
 * Defines the analytics event named checklistItem_uncheck and records the note entry point that
 * triggered it under the origin parameter.
 */
package app.analytics.checklist

import analytics.SettingsTypes
import analytics.SettingsTypes.NoteEntryPoint

class ChecklistItemUncheckEvent(origin: NoteEntryPoint) :
    SettingsTypes() {
    private val eventName = "checklistItem_uncheck"

    init {
        addParam("origin", origin)
    }

    override fun getEventName(): String {
        return eventName
    }
}
