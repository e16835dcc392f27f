/*
 * Shows a light-tinted delete icon that slides in horizontally from beyond the right screen edge.
 * One spring drives the x offset. refresh sets the off-screen start from the screen width, open
 * springs toward width * 2 + extraOffset to pull the view left, and close springs back to 0 and
 * then hides it. The first layout reads the padding and icon size, positions the view and closes
 * it, so it begins hidden.
 */
package app.floating.widgets

import android.view.View
import android.view.ViewTreeObserver
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.FloatValueHolder
import androidx.dynamicanimation.animation.SpringAnimation
import app.floating.FloatingWindow
import com.calrofen.stickynotes.R

class FloatingSlideView : IconHeaderView {

    var floatingWindow: FloatingWindow

    var isOpen = false

    private val springForce = FloatValueHolder()
    private val positionAnimator = SpringAnimation(springForce)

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
                // Removed at once so this setup runs only on the first layout.
                getViewTreeObserver().removeOnGlobalLayoutListener(this)
                offsetY = context.resources.getDimensionPixelSize(R.dimen.note_edit_menu_padding)
                extraOffset = context.resources.getDimensionPixelSize(R.dimen.menu_icon_size)
                refresh()
                visibility = View.VISIBLE
                close()
            }
        })
        isOpen = false

        //adds spring animation effect
        positionAnimator.addUpdateListener { _, x, _ -> setPosition(startX.toInt() - x.toInt(), offsetY) }
        binding.image.setColorFilter(context.resources.getColor(R.color.colorIconLight))
    }

    fun close() {
        positionAnimator.addEndListener(object : DynamicAnimation.OnAnimationEndListener {
            override fun onAnimationEnd(animation: DynamicAnimation<*>, canceled: Boolean, value: Float, velocity: Float) {
                positionAnimator.removeEndListener(this)
                // open() was called before the close finished, so the view stays shown.
                if (!canceled && value != 0f) return
                // A canceled close still hides the view, whatever value it stopped at.
                isOpen = false
                visibility = View.GONE
            }
        })
        positionAnimator.animateToFinalPosition(0f)
    }

    fun open() {
        isOpen = true
        visibility = View.VISIBLE
        positionAnimator.animateToFinalPosition(width * 2 + extraOffset.toFloat())
    }


    fun refresh() {
        startX = floatingWindow.getScreenWidth() + extraOffset.toFloat()
        setPosition(startX.toInt(), offsetY)
    }

}
