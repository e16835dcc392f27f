package events

import analytics.SettingsTypes

/**
 * Analytics event tutorial_skipped, carrying the tutorial variant skipped.
 */
class TutorialSkippedEvent(
    variant: String,
) : SettingsTypes() {
    private val eventName: String = "tutorial_skipped"

    init {
        put("variant", variant)
    }

    override fun getName(): String = eventName
}
