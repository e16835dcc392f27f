/*
 * RecyclerView whose height grows with its content only up to max_recycler_height. It offers
 * handleTouchEvent to a caller that needs to know whether the list claims a touch gesture. It
 * claims events only while the list can scroll, with the same logic as FloatingEditText:
 * raw-coordinate bounds checks against getLocationOnScreen, a drag flag set once movement passes
 * the touch slop, and state that persists between calls, so events must come in gesture order from
 * ACTION_DOWN.
 */
package com.calrofen.stickynotes.presentation.floatingnotes.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import com.calrofen.stickynotes.R
import kotlin.math.abs

public class FloatingRecyclerView : RecyclerView {
    private var downX: Float = 0f
    private var downY: Float = 0f
    private var isDragging: Boolean = false
    private val touchSlop: Int = ViewConfiguration.get(getContext()).getScaledTouchSlop()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Replaces the parent's height spec with AT_MOST max_recycler_height and ignores the parent's
     * own height limit. With a 300 px cap, content 120 px tall measures 120, while content 500 px
     * tall measures 300 and becomes scrollable.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxHeight: Int = this.getContext().getResources().getDimensionPixelSize(
            R.dimen.max_recycler_height
        )
        val newHeightMeasureSpec: Int = View.MeasureSpec.makeMeasureSpec(
            maxHeight,
            View.MeasureSpec.AT_MOST
        )
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }

    /**
     * False when every item fits under the height cap, and then handleTouchEvent claims nothing.
     */
    private val isScrollable: Boolean
        get() {
            val canScrollUp: Boolean = this.canScrollVertically(1)
            val canScrollDown: Boolean = this.canScrollVertically(-1)
            return (canScrollUp || canScrollDown)
        }

    private val absoluteX: Int
        get() {
            val location: IntArray = IntArray(2)
            this.getLocationOnScreen(location)
            return location.get(0)
        }

    private val absoluteY: Int
        get() {
            val location: IntArray = IntArray(2)
            this.getLocationOnScreen(location)
            return location.get(1)
        }

    /**
     * Returns true while this list claims the gesture. A short list that cannot scroll returns
     * false for every event.
     */
    fun handleTouchEvent(event: MotionEvent): Boolean {
        if (!this.isScrollable) {
            return false
        }

        when (event.getAction()) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.getRawX()
                downY = event.getRawY()
                val x: Int = this.absoluteX
                val y: Int = this.absoluteY
                return (event.getRawX() >= x && event.getRawX() <= (x + this.getWidth()) && event.getRawY() >= y && event.getRawY() <= (y + this.getHeight()))
            }

            MotionEvent.ACTION_MOVE -> {
                // Once dragging, each MOVE is claimed, even outside the bounds.
                if (isDragging) {
                    return true
                }
                val touchDiffX: Int = abs((event.getRawX() - downX).toInt())
                val touchDiffY: Int = abs((event.getRawY() - downY).toInt())
                val x: Int = this.absoluteX
                val y: Int = this.absoluteY
                if ((event.getRawX() >= x && event.getRawX() <= (x + this.getWidth()) && event.getRawY() >= y && event.getRawY() <= (y + this.getHeight()))) {
                    // Either axis moving more than touchSlop pixels from the DOWN point starts a
                    // drag. For example, with a slop of 8, movements of 3 and 12 start one.
                    if (touchDiffX > touchSlop || touchDiffY > touchSlop) {
                        isDragging = true
                    }
                    return true
                }
                return false
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Ending a drag resets the flag and claims the release whatever its position.
                // Without a drag, the release is claimed only inside the bounds.
                if (isDragging) {
                    isDragging = false
                    return true
                }

                val x: Int = this.absoluteX
                val y: Int = this.absoluteY
                return (event.getRawX() >= x && event.getRawX() <= (x + this.getWidth()) && event.getRawY() >= y && event.getRawY() <= (y + this.getHeight()))
            }

            else -> {
            }
        }

        // Reached only for actions not matched above, including pointer events whose action value
        // carries index bits.
        return false
    }
}
