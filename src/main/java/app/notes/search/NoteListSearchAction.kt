package app.notes.search

import analytics.SettingsTypes

/**
 * Analytics event noteList_search, carrying the list the search was made in.
 */
class NoteListSearchAction(
    origin: SettingsTypes.NoteEntryPoint,
) : SettingsTypes() {
    private val eventName: String = "noteList_search"

    init {
        put("origin", origin)
    }

    override fun getName(): String = eventName
}
