/*
 * Gives a bottom sheet base class that slides its content up from below and back down. show and
 * hide move translationY over 350 ms, and the shown flag makes repeated calls do nothing. The
 * sheet is placed one screen height below when attached, and its width is capped at a dimension
 * resource. Subclasses call applyInsets to pad a view above the navigation bar.
 */
package com.calrofen.stickynotes.widget.picker

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.calrofen.stickynotes.R

/**
 * A [FrameLayout] that slides in from the bottom and slides out again when hidden.
 */
abstract class SlidingSheetLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val maxWidth = resources.getDimensionPixelSize(R.dimen.note_picker_max_width)
    var padsForNavigationBar = true
        set(value) { field = value; ViewCompat.requestApplyInsets(this) }

    @Volatile
    private var shown = false

    @Synchronized
    fun show() {
        if (shown) {
            return
        }
        visibility = VISIBLE
        markShown()
        animate()
            .translationY(0f)
            .setDuration(350L)
            .start()
    }

    @Synchronized
    fun hide() {
        if (!shown) {
            return
        }
        // shown clears at once so show() can reverse the slide-out; visibility changes only when
        // it ends, so the content stays visible while it moves.
        shown = false
        animate()
            .translationY(getScreenHeight().toFloat())
            .setDuration(350L)
            .withEndAction { finishHide() }
            .start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Starts out of view, so the first show() slides the sheet in.
        translationY = getScreenHeight().toFloat()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Example: with maxWidth 600, an offered 1080 becomes exactly 600, while 480 is passed on
        // unchanged.
        val limitedWidthSpec = if (width > maxWidth) {
            MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY)
        } else {
            widthMeasureSpec
        }
        super.onMeasure(limitedWidthSpec, heightMeasureSpec)
    }

    /**
     * Adds the navigation bar inset to the sheet's original bottom padding while
     * [padsForNavigationBar] is set.
     */
    protected fun applyInsets(sheet: View) {
        // Read once, so repeated inset passes add the inset to the same base and don't build up.
        val baseBottomPadding = sheet.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(sheet) { view, insets ->
            val navigationBarInset = if (padsForNavigationBar) {
                insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            } else {
                0
            }
            view.setPadding(
                view.paddingLeft,
                view.paddingTop,
                view.paddingRight,
                baseBottomPadding + navigationBarInset
            )
            // The insets are returned so the views below still receive them.
            insets
        }
    }

    private fun markShown() {
        shown = true
    }

    private fun finishHide() {
        visibility = GONE
        shown = false
    }

    private fun getScreenHeight(): Int {
        // Uses the display height when there is no parent or it has not been laid out yet.
        val parentHeight = (parent as? View)?.height
        return if (parentHeight != null && parentHeight > 0) {
            parentHeight
        } else {
            context.resources.displayMetrics.heightPixels
        }
    }
}
