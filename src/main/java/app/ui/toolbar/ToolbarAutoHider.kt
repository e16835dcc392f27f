package app.ui.toolbar

/**
 * Manages the behavior of the Context Toolbar.
 */
class ToolbarAutoHider(private val toolbar: ActionModeSession) {
    companion object {
        const val SPACING: Int = 8
    }

    private var autoHide: Boolean = true

    // While false, maybeAutoHide() does nothing
    private var active: Boolean = false

    private var focused: Boolean = false

    private var pressed: Boolean = false

    private var pinned: Boolean = false

    private var lastShownTime: Long = 0

    fun reset() {
        // Reactivates auto-hide handling; hide() is the only place that deactivates it.
        active = true
        pinned = false
        pressed = false
        focused = false
        autoHide = true
    }

    fun hide() {
        active = false
        toolbar.hide()
    }

    fun setPinned(pinned: Boolean) {
        this.pinned = pinned
    }

    /**
     * Releasing always takes effect at once; a press 300 ms after showing is dropped.
     */
    fun setPressed(pressed: Boolean) {
        // A press within 500 ms after the toolbar was shown is ignored
        if (!pressed || System.currentTimeMillis() - lastShownTime > 500)
            this.pressed = pressed
    }

    fun setFocused(focused: Boolean) {
        this.focused = focused
    }

    fun setAutoHide(autoHide: Boolean) {
        this.autoHide = autoHide
    }

    /**
     * Shows the toolbar with auto-hide, or keeps it shown while it is pinned, pressed or
     * focused or while auto-hide is off.
     */
    fun maybeAutoHide() {
        if (!active) return

        // Any one of these holds the toolbar open.
        if (pinned || pressed || focused || !autoHide) {
            toolbar.keepShown()
        } else {
            toolbar.showWithAutoHide()
            // Only the auto-hide path records the time that setPressed() compares against.
            lastShownTime = System.currentTimeMillis()
        }
    }
}
