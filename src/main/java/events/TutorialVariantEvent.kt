package events

import analytics.SettingsTypes

/**
 * Analytics event tutorial_variant, carrying the tutorial variant started.
 */
class TutorialVariantEvent(
    variant: String,
) : SettingsTypes() {
    private val eventName: String = "tutorial_variant"

    init {
        put("variant", variant)
    }

    override fun getName(): String = eventName
}
