package app.floating.ui

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import app.binding.TitleBinding
import overlay.FloatingWindow
import overlayview.GestureState
import spring.Animation
import spring.SpringConfig
import spring.SpringDriver

/**
 * Slide-in panel placed at a vertical offset above the window anchor. The visible flag tracks the
 * logical shown state separately from View visibility.
 */
class FloatingWindowView(val floatingWindow: FloatingWindow) : GestureState(floatingWindow) {

    var binding: TitleBinding? = null
    private var visible: Boolean = false
    private var offsetY: Float = 0f
    private var animation: SpringConfig = SpringConfig()

    init {
        this.binding = TitleBinding.inflate(LayoutInflater.from(context), this)

        with(this.viewTreeObserver) {
            // The view starts GONE and not marked visible. The first layout pass below shows it
            // only to run the dismiss animation.
            this@FloatingWindowView.visibility = View.GONE
            this@FloatingWindowView.setSize(-1, -2)
            this@FloatingWindowView.setGravity(Gravity.CENTER_HORIZONTAL)
            // This runs once. The listener removes itself before positioning, so later layouts
            // never reset the offset or replay the dismiss.
            addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val view = this@FloatingWindowView
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    view.updatePosition()
                    view.visibility = View.VISIBLE
                    view.hideWithAnimation()
                }
            })
        }

        this.visible = false
    }

    /**
     * The spring value is subtracted from the base offset. As it climbs to the view height the
     * panel rises by that height: base 784 with height 120 ends at 664.
     */
    private fun applyShowOffset(view: FloatingWindowView, animationRef: Animation, offset: Float, velocity: Float) {
        view.setOffset(0, view.offsetY.toInt() - offset.toInt())
    }

    /**
     * Uses the same formula as showing, so animating back to 0 restores the base offset set by
     * updatePosition.
     */
    private fun applyDismissOffset(view: FloatingWindowView, animationRef: Animation, offset: Float, velocity: Float) {
        view.setOffset(0, view.offsetY.toInt() - offset.toInt())
    }

    fun isVisible(): Boolean = visible

    /**
     * Does nothing until both the binding and its subtitle view exist.
     */
    fun setFormattedText(resId: Int, vararg args: String) {
        val binding = binding
        if (binding != null) {
            val subtitle = binding.subtitleText
            if (subtitle != null) {
                subtitle.text = context.getString(resId, *args)
            }
        }
    }

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    fun updatePosition() {
        // The base offset sits default_item_spacing above the anchor: anchorY 800 with 16 px
        // spacing gives 784. Both animations measure from this value.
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
     * visible becomes true before the spring starts, so isVisible reports true during the
     * slide-in.
     */
    fun showWithAnimation() {
        val view = this
        val driver = SpringDriver(SpringConfig())
        driver.addUpdateListener { updateState, offset, velocity ->
            applyShowOffset(view, updateState, offset, velocity)
        }
        visible = true
        visibility = View.VISIBLE
        driver.animateTo(height.toFloat())
    }

    private class DismissAnimationListener(
        private val spring: SpringDriver,
        private val view: FloatingWindowView
    ) : Animation.EndListener {
        /**
         * Runs whether or not the animation was cancelled. The listener detaches itself first so
         * this driver cannot call it again.
         */
        override fun onAnimationEnd(animationRef: Animation, isCancelled: Boolean, value: Float, velocity: Float) {
            spring.removeEndListener(this)
            view.setVisible(false)
            view.visibility = View.GONE
        }
    }

    /**
     * visible stays true until the end listener runs, and then the view goes GONE.
     */
    fun hideWithAnimation() {
        val view = this
        val driver = SpringDriver(SpringConfig())
        driver.addUpdateListener { updateState, offset, velocity ->
            applyDismissOffset(view, updateState, offset, velocity)
        }
        driver.addEndListener(DismissAnimationListener(driver, view))
        driver.animateTo(0f)
    }
}
