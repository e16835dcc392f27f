package app.notes.actions

import analytics.SettingsTypes

/**
 * Analytics event note_iconChange, carrying the entry point, the icon chosen and its pack.
 */
class NoteIconChangedEvent(
    origin: SettingsTypes.NoteEntryPoint,
    icon: String?,
    iconPack: String?,
) : SettingsTypes() {
    private val eventName: String = "note_iconChange"

    init {
        put("origin", origin)
        put("icon", icon)
        put("icon_pack", iconPack)
    }

    override fun getName(): String = eventName
}
