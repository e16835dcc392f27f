package events

import analytics.SettingsTypes

/**
 * Analytics event tutorial_shown, carrying which tutorial or help screen was shown.
 */
class TutorialShownEvent(
    step: SettingsTypes.TutorialStep,
) : SettingsTypes() {
    private val eventName: String = "tutorial_shown"

    init {
        put("step", step)
    }

    override fun getName(): String = eventName
}
