/*
 * Selectable EditText whose handleTouchEvent lets a caller ask whether this view claims each event
 * of a touch gesture. It claims a gesture only while its text can scroll. Hit tests compare raw
 * screen coordinates with getLocationOnScreen, so they work in any parent's coordinate space.
 * downX, downY and isDragging carry state between calls, so events must arrive in gesture order,
 * starting with ACTION_DOWN.
 */
package com.calrofen.stickynotes.presentation.floatingnotes.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.EditText
import kotlin.math.abs

public class FloatingEditText : EditText {
    private var downX: Float = 0f
    private var downY: Float = 0f
    private var isDragging: Boolean = false
    private val touchSlop: Int = ViewConfiguration.get(getContext()).getScaledTouchSlop()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setTextIsSelectable(true)
    }

    /**
     * Direction 1 checks scrolling toward the bottom and -1 toward the top, so the result is true
     * when either way is possible.
     */
    private fun isScrollable(): Boolean {
        val canScrollUp = this.canScrollVertically(1)
        val canScrollDown = this.canScrollVertically(-1)
        return (canScrollUp || canScrollDown)
    }

    /**
     * Reads the current screen position on every access, so it follows the view as it moves.
     */
    private val absoluteX: Int
        get() {
            val location = IntArray(2)
            this.getLocationOnScreen(location)
            return location[0]
        }

    private val absoluteY: Int
        get() {
            val location = IntArray(2)
            this.getLocationOnScreen(location)
            return location[1]
        }

    /**
     * Returns false for any event while the text cannot scroll. Example bounds check: at screen x
     * 100 with width 200, rawX 300 is inside (edges are inclusive) and rawX 301 is outside.
     */
    fun handleTouchEvent(event: MotionEvent): Boolean {
        if (!this.isScrollable()) {
            return false
        }

        // getAction() keeps pointer-index bits, so multi-touch pointer events fall into the else
        // branch.
        when (event.getAction()) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                val x = this.absoluteX
                val y = this.absoluteY
                return event.rawX >= x && event.rawX <= (x + this.getWidth()) && event.rawY >= y && event.rawY <= (y + this.getHeight())
            }

            MotionEvent.ACTION_MOVE -> {
                // Once dragging, every MOVE is claimed, even after the finger leaves the view's
                // bounds.
                if (isDragging) {
                    return true
                }
                val touchDiffX = abs((event.rawX - downX).toInt())
                val touchDiffY = abs((event.rawY - downY).toInt())
                val x = this.absoluteX
                val y = this.absoluteY
                if (event.rawX >= x && event.rawX <= (x + this.getWidth()) && event.rawY >= y && event.rawY <= (y + this.getHeight())) {
                    // With a slop of 8, a move of 5 px in x and 9 px in y starts dragging, because
                    // either axis alone may exceed the slop.
                    if (touchDiffX > touchSlop || touchDiffY > touchSlop) {
                        isDragging = true
                    }
                    return true
                }
                return false
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Ending a drag clears the flag and claims the release without checking bounds.
                if (isDragging) {
                    isDragging = false
                    return true
                }
                val x = this.absoluteX
                val y = this.absoluteY
                return event.rawX >= x && event.rawX <= (x + this.getWidth()) && event.rawY >= y && event.rawY <= (y + this.getHeight())
            }

            else -> {
                return false
            }
        }
    }
}
