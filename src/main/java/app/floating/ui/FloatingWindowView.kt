/*
 * A floating bar built from TitleBinding that slides up and down by spring animation from a base y
 * offset taken from the window's anchor. Construction keeps it GONE until its first global layout,
 * which sets the base offset, shows it and runs hide(). show() and hide() each start a new
 * SpringAnimation on one shared FloatValueHolder. Every frame sets the y offset to the base minus
 * the holder's value. The visible flag tracks the shown state apart from the view's visibility.
 */
package app.floating.ui

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import app.binding.TitleBinding
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.FloatValueHolder
import androidx.dynamicanimation.animation.SpringAnimation
import app.floating.FloatingView
import app.floating.FloatingWindow
import com.calrofen.stickynotes.R

class FloatingWindowView(val floatingWindow: FloatingWindow) : FloatingView(floatingWindow) {

    var binding: TitleBinding? = null
    /**
     * True from show() until a hide spring ends. setVisible changes only this flag, never the
     * view's visibility.
     */
    private var visible: Boolean = false
    private var offsetY: Float = 0f
    /**
     * Shared by all springs from show and hide, so each new spring starts from the value the last
     * one left.
     */
    private var animation: FloatValueHolder = FloatValueHolder()

    init {
        this.binding = TitleBinding.inflate(LayoutInflater.from(context), this)

        with(this.viewTreeObserver) {
            this@FloatingWindowView.visibility = View.GONE
            this@FloatingWindowView.setSize(-1, -2)
            this@FloatingWindowView.setGravity(Gravity.CENTER_HORIZONTAL)
            addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val view = this@FloatingWindowView
                    // The listener is removed first, so positioning and the initial hide run once,
                    // not on every later layout.
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    view.updatePosition()
                    view.visibility = View.VISIBLE
                    view.hide()
                }
            })
        }

        this.visible = false
    }

    private fun applyShowOffset(view: FloatingWindowView, animationRef: DynamicAnimation<*>, offset: Float, velocity: Float) {
        // The base offset and the spring value are each truncated to Int. For example, 284.7 and
        // 120.4 give 284 - 120 = 164.
        view.setOffset(0, view.offsetY.toInt() - offset.toInt())
    }

    private fun applyDismissOffset(view: FloatingWindowView, animationRef: DynamicAnimation<*>, offset: Float, velocity: Float) {
        view.setOffset(0, view.offsetY.toInt() - offset.toInt())
    }

    fun isShowing(): Boolean = visible

    fun setMessage(resId: Int, vararg args: String) {
        val binding = binding
        if (binding != null) {
            val subtitle = binding.subtitleText
            if (subtitle != null) {
                // Nothing is set when the binding or its subtitleText is null. args fill the
                // format arguments of the string resource.
                subtitle.text = context.getString(resId, *args)
            }
        }
    }

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    fun updatePosition() {
        // For example, anchorY 300 with a 16 px spacing dimension gives offsetY 284. That is the
        // resting offset while the spring value is 0.
        offsetY = floatingWindow.anchorY.toFloat() - context.resources.getDimensionPixelSize(R.dimen.default_item_spacing)
        setOffset(0, offsetY.toInt())
    }

    fun setButtonOnClickListener(listener: View.OnClickListener?) {
        binding?.titleText?.setOnClickListener(listener)
    }

    fun setButtonText(resId: Int) {
        binding?.titleText?.setText(resId)
    }

    /**
     * visible becomes true before the spring starts, so isShowing reports true during the
     * slide-in.
     */
    fun show() {
        val view = this
        val driver = SpringAnimation(animation)
        driver.addUpdateListener { updateState, offset, velocity ->
            applyShowOffset(view, updateState, offset, velocity)
        }
        visible = true
        visibility = View.VISIBLE
        // The target is the current height, so at rest the bar sits one height above offsetY.
        driver.animateToFinalPosition(height.toFloat())
    }

    private class DismissAnimationListener(
        private val spring: SpringAnimation,
        private val view: FloatingWindowView
    ) : DynamicAnimation.OnAnimationEndListener {
        /**
         * Runs on any end, cancelled or not. It removes itself before hiding the view.
         */
        override fun onAnimationEnd(animationRef: DynamicAnimation<*>, isCancelled: Boolean, value: Float, velocity: Float) {
            spring.removeEndListener(this)
            view.setVisible(false)
            view.visibility = View.GONE
        }
    }

    fun hide() {
        val view = this
        val driver = SpringAnimation(animation)
        driver.addUpdateListener { updateState, offset, velocity ->
            applyDismissOffset(view, updateState, offset, velocity)
        }
        driver.addEndListener(DismissAnimationListener(driver, view))
        // isShowing keeps returning true until the spring reaches 0 and DismissAnimationListener
        // runs.
        driver.animateToFinalPosition(0f)
    }
}
