package app.notes.background

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.calrofen.stickynotes.R
import settings.AppSettings
import settings.DeviceStorage

/**
 * Text and icon colours that stay readable on a note's background. Style 0 is a dark background
 * (light text, the "Light...Text" styles); 1 is a light one. darkDisabled is passed to
 * NoteBackgroundMapper. Every value follows backgroundId, which callers may change between reads.
 */
class ColorPalette @JvmOverloads constructor(
    context: Context,
    darkDisabled: Boolean,
    var backgroundId: Int = 0
) {
    private val appContext = context.applicationContext ?: context
    private val mapper = NoteBackgroundMapper(context, AppSettings(context, DeviceStorage()), darkDisabled)

    /**
     * Colours of the backgrounds themselves.
     */
    val backgroundPalette = BackgroundPalette()

    /**
     * 0 on a dark background, 1 on a light one.
     */
    val style: Int
        get() = if (mapper.isDarkTheme(backgroundId)) 0 else 1

    val variant: Int
        get() = style

    val theme: Int
        get() = style

    /**
     * True when a background counted as dark is filled with a light colour, so dark text reads
     * better on it than light text.
     */
    val isHighContrast: Boolean
        get() {
            val fill = mapper.getSolidColorOrNull(backgroundId) ?: return false
            return style == 0 && ColorUtils.calculateLuminance(fill) > 0.5
        }

    private val dark: Boolean
        get() = style == 0 && !isHighContrast

    fun getTextColor(): Int = color(R.color.ch_light_primary, R.color.ch_dark_primary)

    val completedTextColor: Int
        get() = color(R.color.cl_light_primary, R.color.cl_dark_primary)

    val accentColor: Int
        get() = color(R.color.cAccent, R.color.cWhite)

    val clearIconColor: Int
        get() = color(R.color.cd_light_primary, R.color.cd_dark_primary)

    val handleIconColor: Int
        get() = clearIconColor

    val checkedIconColor: Int
        get() = completedTextColor

    val uncheckedIconColor: Int
        get() = getTextColor()

    val addIconColor: Int
        get() = accentColor

    val activeReminderColor: Int
        get() = clearIconColor

    val pastReminderColor: Int
        get() = color(R.color.reminder_overdue_light, R.color.reminder_overdue_dark)

    fun getCheckedColor(): Int = checkedIconColor

    fun getUncheckedColor(): Int = uncheckedIconColor

    fun getNormalTextColor(): Int = activeReminderColor

    fun getExpiredTextColor(): Int = pastReminderColor

    fun checkedItemColor(): Int = checkedIconColor

    fun pendingItemColor(): Int = uncheckedIconColor

    fun dateColor(): Int = activeReminderColor

    fun overdueDateColor(): Int = pastReminderColor

    private fun color(onLight: Int, onDark: Int): Int =
        ContextCompat.getColor(appContext, if (dark) onDark else onLight)

    inner class BackgroundPalette {
        /**
         * A shade of the background that still shows on it: its border colour when it has one,
         * else its fill darkened (lightened on a dark background); for a pattern without a border,
         * the secondary text colour.
         */
        fun getColorFor(id: Int): Int {
            mapper.getBorderColorOrNull(id)?.let { return it }
            val fill = mapper.getSolidColorOrNull(id) ?: return clearIconColor
            return if (mapper.isDarkTheme(id)) {
                ColorUtils.blendARGB(fill, Color.WHITE, 0.5f)
            } else {
                ColorUtils.blendARGB(fill, Color.BLACK, 0.35f)
            }
        }
    }
}
