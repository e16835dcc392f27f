package app.ui.toolbar

import app.floating.FloatingWindow

/**
 * The floating toolbar of one action mode (text selection inside a floating note): a
 * ToolbarPopup that the mode fills and places, shown and hidden through ToolbarAutoHider.
 * showWithAutoHide hides it again after AUTO_HIDE_DELAY_MS unless keepShown or hide comes first.
 */
class ActionModeSession(floatingWindow: FloatingWindow) : ToolbarPopup(floatingWindow) {

    private val autoHide = Runnable { hide() }

    fun keepShown() {
        removeCallbacks(autoHide)
        visibility = VISIBLE
    }

    fun showWithAutoHide() {
        keepShown()
        postDelayed(autoHide, AUTO_HIDE_DELAY_MS)
    }

    fun hide() {
        removeCallbacks(autoHide)
        visibility = GONE
    }

    /** Ends the session: the toolbar leaves its window if it is showing. */
    fun dismiss() {
        removeCallbacks(autoHide)
        dismissPopup()
    }

    companion object {
        const val AUTO_HIDE_DELAY_MS = 2000L
    }
}
