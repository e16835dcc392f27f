/*
 * Keeps process-wide lookup tables that turn note icon ids into numeric codes, drawable resources
 * and pack flags, and back again. setPacks, called directly or through loadPacks, replaces the
 * packs and rebuilds both maps; until it runs, lookups find nothing and fall back. Icons missing
 * from the loaded packs still resolve in two ways. One is a fixed ordered name list, where list
 * position is the code and the id is "originals_" plus the name without "ic_". The other is ids of
 * the form "code_N".
 */
package pelnenix

import app.analytics2.ErrorReporter

import android.content.Context

import com.calrofen.stickynotes.data.config.local.IconPackConfigLoader

object NoteIconProvider {
    var packs: List<NoteIconPack> = emptyList()
        private set

    private var iconsById: Map<String, NoteIcon> = emptyMap()

    /**
     * Built with associateBy, so if two icons share a code the later one wins.
     */
    private var iconsByCode: Map<Int, NoteIcon> = emptyMap()

    /**
     * Falls back to the drawable named ic_question, found by name; getIdentifier gives 0 if no
     * such drawable exists.
     */
    fun getDrawableResId(context: Context, id: String): Int {
        return iconsById[id]?.drawableResId
            ?: context.resources.getIdentifier("ic_question", "drawable", context.packageName)
    }

    /**
     * Tries loaded icons first, then the fixed name list, then a synthetic id: code 7 with no
     * loaded icon gives "originals_star", and code 500 gives "code_500".
     */
    fun getIconId(code: Int): String = iconsByCode[code]?.id
        ?: if (code in iconNames.indices) getIconNameAt(code) else "code_$code"

    /**
     * Resolves in order: loaded icon, then a "code_N" id, then the fixed name list; anything else
     * is logged and mapped to the bubble's code. A null id is treated as "originals_bubble".
     */
    fun getIconCode(id: String?): Int {
        val resolvedId = id ?: "originals_bubble"
        iconsById[resolvedId]?.let { return it.code }
        if (resolvedId.startsWith("code_")) {
            // For example "code_500" returns 500; a non-numeric tail such as "code_x" falls
            // through to the next step.
            resolvedId.substringAfter("code_").toIntOrNull()?.let { return it }
        }
        findOriginalsIndex(resolvedId)?.let { return it }
        ErrorReporter.log(
            "NoteIconProvider",
            "Unknown icon id $resolvedId, falling back to originals_bubble"
        )
        // The !! holds because "ic_bubble" sits at index 1 of the fixed list, so this returns 1.
        return findOriginalsIndex("originals_bubble")!!
    }

    fun resolveIconName(id: String?): String {
        val resolvedId = id ?: "originals_bubble"
        // Unknown ids come back unchanged, so the caller gets the id itself as the name.
        return iconsById[resolvedId]?.drawableName ?: resolvedId
    }

    fun findPack(id: String): NoteIconPack? = packs.find { it.id == id }

    fun isProIcon(id: String): Boolean {
        // An unknown id, or one whose pack is not loaded, counts as not pro.
        val packId = iconsById[id]?.packId ?: return false
        return findPack(packId)?.isPro == true
    }

    fun isMulticolorIcon(id: String): Boolean = iconsById[id]?.isMulticolor == true

    fun loadPacks(applicationContext: Context) {
        setPacks(IconPackConfigLoader.loadIconPacks(applicationContext))
    }

    /**
     * Sets the icon packs and rebuilds the icon lookups by id and by code.
     */
    fun setPacks(loadedPacks: List<NoteIconPack>) {
        // Each call replaces all earlier packs and lookups; nothing is merged.
        packs = loadedPacks

        val allIcons = loadedPacks.flatMap { it.icons }
        // With duplicate ids the later icon wins here too, but this case is not logged.
        iconsById = allIcons.associateBy { it.id }
        iconsByCode = allIcons.associateBy { it.code }

        // Fewer map entries than icons means some codes collided; lookups keep working with the
        // last icon for each code.
        if (iconsByCode.size != allIcons.size) {
            ErrorReporter.log(
                "NoteIconProvider",
                "Duplicated icon codes in local config"
            )
        }

        // An empty list still clears both maps, so every lookup then falls back.
        if (packs.isEmpty()) {
            ErrorReporter.log(
                "NoteIconProvider",
                "Failed to load icon packs from local config"
            )
        } else {
            ErrorReporter.log(
                "NoteIconProvider",
                "Loaded ${packs.size} icon packs with ${iconsById.size} icons"
            )
        }
    }

    /**
     * Position in this list is the icon code used by the fallbacks, so inserting or reordering
     * entries changes which id each code resolves to.
     */
    private val iconNames = listOf(
        "ic_clip",
        "ic_bubble",
        "ic_clock",
        "ic_people",
        "ic_trolley",
        "ic_camera",
        "ic_heart",
        "ic_star",
        "ic_plane",
        "ic_earth",
        "ic_call",
        "ic_envelope",
        "ic_exclamation",
        "ic_house",
        "ic_info",
        "ic_leaf",
        "ic_lock",
        "ic_lupa",
        "ic_mic",
        "ic_money",
        "ic_music",
        "ic_bell",
        "ic_pencil",
        "ic_print",
        "ic_question",
        "ic_rocket",
        "ic_thumb_down",
        "ic_thumb_up",
        "ic_trash",
        "ic_card",
        "ic_work",
        "ic_fire",
        "ic_sofa",
        "ic_watch",
        "ic_visibility",
        "ic_videogame",
        "ic_usb",
        "ic_terrain",
        "ic_smartphone",
        "ic_sentiment_very_satisfied",
        "ic_sentiment_very_dissatisfied",
        "ic_sentiment_satisfied",
        "ic_sentiment_satisfied_alt",
        "ic_sentiment_dissatisfied",
        "ic_security",
        "ic_restaurant",
        "ic_pregnant_woman",
        "ic_power",
        "ic_pool",
        "ic_pets",
        "ic_nature_people",
        "ic_mouse",
        "ic_motorcycle",
        "ic_mood",
        "ic_mood_bad",
        "ic_rainbow",
        "ic_taxi",
        "ic_pharmacy",
        "ic_movies",
        "ic_library",
        "ic_gasstation",
        "ic_flower",
        "ic_drink",
        "ic_hourglass_full",
        "ic_hotel",
        "ic_gamepad",
        "ic_functions",
        "ic_fitness",
        "ic_fastfood",
        "ic_seat",
        "ic_euro",
        "ic_walk",
        "ic_run",
        "ic_train",
        "ic_car",
        "ic_bus",
        "ic_boat",
        "ic_computer",
        "ic_cloud",
        "ic_child_friendly",
        "ic_child",
        "ic_cake",
        "ic_beach",
        "ic_snowflake"
    )

    fun getIconNameAt(index: Int): String {
        // Out-of-range indexes, negative ones included, give "originals_bubble"; index 7 gives
        // "originals_star".
        val shortName = iconNames.getOrNull(index) ?: return "originals_bubble"
        val suffix = shortName.substringAfter("ic_")
        return "originals_$suffix"
    }

    /**
     * Inverse of getIconNameAt: "originals_star" gives 7, while other prefixes or unknown suffixes
     * give null.
     */
    private fun findOriginalsIndex(id: String): Int? {
        if (!id.startsWith("originals_")) return null
        val shortName = "ic_${id.substringAfter("originals_")}"
        return iconNames.indexOf(shortName).takeIf { it >= 0 }
    }
}
