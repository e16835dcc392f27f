package events

import analytics.SettingsTypes

/**
 * Analytics event tutorial_page_view, carrying the tutorial variant and the page or step viewed.
 */
class TutorialPageViewEvent(
    variant: String,
    page: String,
) : SettingsTypes() {
    private val eventName: String = "tutorial_page_view"

    init {
        put("variant", variant)
        put("page", page)
    }

    override fun getName(): String = eventName
}
