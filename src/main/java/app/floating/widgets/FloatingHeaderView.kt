/*
 * Places a header view at a fixed distance above the screen bottom. It starts GONE, and every
 * global layout pass recomputes its position from the current screen height and shows it again,
 * because the layout listener is never removed.
 */
package app.floating.widgets

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import app.binding.FloatingHeaderBinding
import app.floating.FloatingView
import app.floating.FloatingWindow
import com.calrofen.stickynotes.R

class FloatingHeaderView(
    floatingWindow: FloatingWindow
) : FloatingView(
    floatingWindow,
    Gravity.TOP or Gravity.CENTER_HORIZONTAL
) {

    var floatingWindow: FloatingWindow = floatingWindow

    private val binding = FloatingHeaderBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    private var yOffset = 0f

    init {
        //hides the view and waits for it to be laid out before positioning it
        val treeObserver = viewTreeObserver
        visibility = View.GONE
        treeObserver.addOnGlobalLayoutListener {
            //positions the view and shows it
            updatePosition()
            visibility = View.VISIBLE
        }
    }

    fun updatePosition() {
        // Example: screen height 2000 and trash_size 180 give y 1820.
        yOffset = floatingWindow.getScreenHeight() - context.resources.getDimensionPixelSize(R.dimen.trash_size).toFloat()
        setPosition(0, yOffset.toInt())
    }

}
