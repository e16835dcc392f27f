/*
 * A card shown while floating notes are turned off; the primary click turns them on. The flag is
 * read and written through the application object, not through AppSettings. The secondary click
 * changes nothing.
 */
package app.prompts

import android.content.Context
import android.view.View
import com.calrofen.stickynotes.FloatingNotesApplication
import com.calrofen.stickynotes.R
import settings.AppSettings

class OverlayPermissionPromptItem(
    private val context: Context,
    @Suppress("UNUSED_PARAMETER")
    private val userPreferences: AppSettings,
) : PromptItem {

    override fun getTitle(): String = context.getString(R.string.prompt_overlay_title)

    override fun getDescriptions(): List<String> =
        listOf(context.getString(R.string.prompt_overlay_description))

    override fun getBadge(): Int = 0

    override fun getIcon(): Int = R.drawable.ic_baseline_launch_24

    override fun getTextColorRes(): Int = R.color.rickAndMortyGreen

    override fun getAccentColorRes(): Int = 0

    override fun shouldShow(): Boolean {
        // The cast requires the application to be a FloatingNotesApplication; any other
        // application class throws ClassCastException here.
        return !(context.applicationContext as FloatingNotesApplication).isFloatingEnabled
    }

    override fun onShown() {
    }

    /**
     * Among these prompt items, only this one reports itself dismissible.
     */
    override fun isDismissible(): Boolean = true

    override fun getPrimaryClickListener(): View.OnClickListener = View.OnClickListener {
        enableOverlay(it)
    }

    override fun getSecondaryClickListener(): View.OnClickListener = View.OnClickListener {
        ignoreClick(it)
    }

    /**
     * This writes through the same application object that shouldShow reads isFloatingEnabled
     * from.
     */
    private fun enableOverlay(view: View) {
        (context.applicationContext as FloatingNotesApplication).setFloatingEnabled(true)
    }

    private fun ignoreClick(view: View) {
    }
}
