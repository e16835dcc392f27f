package events

import analytics.SettingsTypes

/**
 * Analytics event tutorial_action, carrying the gesture the user made in the interactive tutorial.
 */
class TutorialActionEvent(
    action: Action,
) : SettingsTypes() {
    private val eventName: String = "tutorial_action"

    enum class Action { DRAG, DOCK, EXPAND, ARCHIVE, TRAY }

    init {
        put("action", action)
    }

    override fun getName(): String = eventName
}
