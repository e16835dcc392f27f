/*
 * Builds note icon packs from the bundled icon JSON asset. loadIconPacks reads the asset and hands
 * it to parsePacks, which decodes it with Gson into private raw classes and converts each pack and
 * icon. String and drawable resource ids are looked up by name through callbacks, so parsePacks
 * needs no Context. A pack or icon whose lookup gives 0, or an icon without a code, is logged and
 * dropped rather than failing the whole load.
 */
package com.calrofen.stickynotes.data.config.local

import android.content.Context
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import app.analytics2.ErrorReporter
import pelnenix.NoteIcon
import pelnenix.NoteIconPack
import java.io.IOException

object IconPackConfigLoader {

    private val gson = GsonBuilder().create()

    /**
     * Gson fills these classes by reflection, so their property names must match the JSON keys.
     */
    private data class RawConfig(val packs: List<RawPack>)

    private data class RawPack(
        val id: String,
        val titleResName: String,
        val isPro: Boolean = false,
        val multicolor: Boolean = false,
        val previewIcon: String? = null,
        val icons: List<RawIcon>,
    ) {
        fun toPack(
            resolveString: (String) -> Int,
            resolveDrawable: (String) -> Int,
            log: (String) -> Unit,
        ): NoteIconPack? {
            val titleResId = resolveString(titleResName)
            // getIdentifier returns 0 for an unknown name, so a missing title drops the whole
            // pack, icons included.
            if (titleResId == 0) {
                log("Title string not found for pack $id: $titleResName")
                return null
            }
            // A failed icon is skipped, so a pack can end up with fewer icons than the JSON lists,
            // or none.
            val parsedIcons = icons.mapNotNull { rawIcon ->
                rawIcon.toIcon(id, multicolor, resolveDrawable, log)
            }
            // Falls back to the first surviving icon when previewIcon is null or its icon was
            // dropped, and is null only when no icon survived.
            val preview = parsedIcons.firstOrNull { it.id == previewIcon } ?: parsedIcons.firstOrNull()
            return NoteIconPack(
                id = id,
                titleResId = titleResId,
                isPro = isPro,
                isMulticolor = multicolor,
                icons = parsedIcons,
                previewIcon = preview,
            )
        }
    }

    private data class RawIcon(
        val id: String,
        val code: Int?,
        val drawableResName: String,
    ) {
        fun toIcon(
            packId: String,
            multicolor: Boolean,
            resolveDrawable: (String) -> Int,
            log: (String) -> Unit,
        ): NoteIcon? {
            // code is nullable so that an entry without it is caught here, before a NoteIcon is
            // built.
            if (code == null) {
                log("Code missing for icon $id")
                return null
            }

            val drawableRes = resolveDrawable(drawableResName)
            if (drawableRes == 0) {
                log("Drawable not found for icon $id: $drawableResName")
                return null
            }

            // name strips the "<packId>_" prefix from the id. For example, pack "arrows" with
            // id "arrows_a1" gives "a1". An id without that prefix is kept whole.
            return NoteIcon(
                id = id,
                code = code,
                packId = packId,
                name = id.removePrefix("${packId}_"),
                drawableResId = drawableRes,
                drawableName = drawableResName,
                isMulticolor = multicolor,
            )
        }
    }

    /** Pure JSON parsing + resolution through the given callbacks. */
    fun parsePacks(
        json: String,
        resolveString: (String) -> Int,
        resolveDrawable: (String) -> Int,
        log: (String) -> Unit,
    ): List<NoteIconPack> {
        // The anonymous TypeToken gives Gson the target type. Malformed JSON throws here, and
        // loadIconPacks handles it.
        val raw: RawConfig = gson.fromJson(json, object : TypeToken<RawConfig>() {}.type)
        // Packs that fail to resolve are dropped, so the result can be shorter than the JSON's
        // packs list.
        return raw.packs.mapNotNull { it.toPack(resolveString, resolveDrawable, log) }
    }

    fun loadIconPacks(context: Context): List<NoteIconPack> {
        return try {
            val json = context.assets.open("note_icons_config.json").bufferedReader().use { it.readText() }
            parsePacks(
                json = json,
                resolveString = { name -> getStringResId(context, name) },
                resolveDrawable = { name -> getDrawableResId(context, name) },
                log = { msg -> logMissingIcon(msg) },
            )
        } catch (e: IOException) {
            ErrorReporter.log("IconPackConfigLoader", "IOException loading note_icons_config.json: ${e.message}")
            emptyList()
        } catch (e: Exception) {
            ErrorReporter.log("IconPackConfigLoader", "Failed to parse note_icons_config.json: ${e.message}")
            emptyList()
        }
    }

    private fun getStringResId(context: Context, name: String): Int {
        // The lookup is by name at runtime in the app's own package, and gives 0 when no string of
        // that name exists.
        return context.resources.getIdentifier(name, "string", context.packageName)
    }

    private fun getDrawableResId(context: Context, name: String): Int {
        return context.resources.getIdentifier(name, "drawable", context.packageName)
    }

    private fun logMissingIcon(message: String) {
        ErrorReporter.log("IconPackConfigLoader", message)
    }
}
