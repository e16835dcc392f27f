/*
 * Measures the frame with its width spec for both dimensions, so its height follows its width.
 */
package com.calrofen.stickynotes.widget.picker

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class SquareFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
