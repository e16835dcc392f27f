package app.floating.widgets

import R1.h_2
import R1.j_2
import R1.l_2
import android.view.View
import android.view.ViewTreeObserver
import app.floating.window.FloatingWindow
import com.calrofen.stickynotes.R

class FloatingSlideView : IconHeaderView {

    var floatingWindow: FloatingWindow

    var isVisible = false

    private val springForce = j_2()
    private val positionAnimator = l_2(springForce)

    private var startX = 0f
    private var offsetY = 0
    private var extraOffset = 0

    constructor(floatingWindow: FloatingWindow) : super(floatingWindow, R.drawable.ic_delete_content) {
        this.floatingWindow = floatingWindow
        //hides the view and waits for it to be laid out before positioning it
        val viewTreeObserver = viewTreeObserver
        visibility = View.GONE
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed first so offsets are read and the view positioned only on the first
                // layout.
                getViewTreeObserver().removeOnGlobalLayoutListener(this)
                offsetY = context.resources.getDimensionPixelSize(R.dimen.note_edit_menu_padding)
                extraOffset = context.resources.getDimensionPixelSize(R.dimen.menu_icon_size)
                updatePosition()
                visibility = View.VISIBLE
                hide()
            }
        })
        isVisible = false

        //adds spring animation effect
        positionAnimator.c { _, x, _ -> setPosition(startX.toInt() - x.toInt(), offsetY) }
        binding.icon.setColorFilter(context.resources.getColor(R.color.colorIconLight))
    }

    fun hide() {
        positionAnimator.b(object : h_2.q_2 {
            override fun a(animation: h_2, canceled: Boolean, value: Float, velocity: Float) {
                positionAnimator.i(this)
                isVisible = false
                visibility = View.GONE
            }
        })
        positionAnimator.q(0f)
    }

    fun show() {
        isVisible = true
        visibility = View.VISIBLE
        // With width 48 and extraOffset 48 the value is 144. At that value the view sits at
        // screenWidth + 48 − 144 = screenWidth − 96.
        positionAnimator.q(width * 2 + extraOffset.toFloat())
    }


    fun updatePosition() {
        // Starts extraOffset past the right edge, so the view is off-screen until shown.
        startX = floatingWindow.getScreenWidth() + extraOffset.toFloat()
        setPosition(startX.toInt(), offsetY)
    }

}
