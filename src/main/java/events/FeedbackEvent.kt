package events

import analytics.SettingsTypes

/**
 * Analytics event feedback: the user opened the feedback e-mail from the menu.
 */
class FeedbackEvent : SettingsTypes() {
    private val eventName: String = "feedback"

    override fun getName(): String = eventName
}
