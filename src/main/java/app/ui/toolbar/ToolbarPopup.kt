package app.ui.toolbar

import android.widget.PopupWindow
import app.floating.FloatingPopup
import app.floating.FloatingWindow

open class ToolbarPopup(floatingWindow: FloatingWindow) : FloatingPopup(floatingWindow) {
    var mIsShowing: Boolean = false
    var touchable: Boolean = true

    // Dismiss execution hook
    var onDismissListener: PopupWindow.OnDismissListener? = null
    var outsideTouchable: Boolean = false


    /**
     * Shows the popup at the given coordinates, unless it is already showing.
     */
    fun showAt(x: Int, y: Int) {
        // Repeated calls while showing are ignored, so the host never receives this popup twice.
        if (isPopupShowing) return
        mIsShowing = true

        setPosition(x, y)
        window.addView(this)
    }

    /**
     * Dismiss the popup only if it's showing.
     */
    fun dismissPopup() {
        if (isPopupShowing) {
            // The flag is cleared and the listener runs even if removal throws.
            try {
                window.removeView(this)
            } finally {
                mIsShowing = false
                onDismissListener?.onDismiss()
            }
        }
    }

    /**
     * Whether the popup window is currently showing
     */
    val isPopupShowing: Boolean
        get() = mIsShowing
}
