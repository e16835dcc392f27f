/*
 * Inflates its binding layout into this RelativeLayout and scales the whole view about its centre
 * with three short ValueAnimators. animateShrink goes from scale 2 to 1 over 200 ms, and
 * animateGrow goes from 1 to 2 over 100 ms. animateScaleOut goes from 1 to 0 over 200 ms and
 * passes the caller's listener to the animator, so the caller can act when the view has vanished.
 * onLayout resets the pivot after every layout so each animation stays centred. The setters change
 * the inner button's background and icon.
 */
package com.calrofen.stickynotes.widget

import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.binding.ArchiveButtonBinding

class ArchiveButton
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {
  // Passing this as the parent attaches the inflated layout as this view's child.
  var binding: ArchiveButtonBinding =
      ArchiveButtonBinding.inflate(LayoutInflater.from(context), this)

  fun animateShrink() {
    val va = ValueAnimator.ofFloat(SCALE_OUT_INITIAL, SCALE_OUT_FINAL)
    va.addUpdateListener { valueAnimator -> this.applyScaleFromShrink(valueAnimator) }
    va.setDuration(200)
    va.start()
  }

  private fun applyScaleFromShrink(valueAnimator: ValueAnimator) {
    val scale = valueAnimator.animatedValue as Float
    this.scaleX = scale
    this.scaleY = scale
  }

  fun animateGrow() {
    val va = ValueAnimator.ofFloat(SCALE_OUT_FINAL, SCALE_OUT_INITIAL)
    va.addUpdateListener { valueAnimator -> this.applyScaleFromGrow(valueAnimator) }
    va.setDuration(100)
    va.start()
  }

  private fun applyScaleFromGrow(valueAnimator: ValueAnimator) {
    val scale = valueAnimator.animatedValue as Float
    this.scaleX = scale
    this.scaleY = scale
  }

  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    super.onLayout(changed, l, t, r, b)
    // Centres the pivot: a 120 by 80 px view gets pivot (60, 40), so scaling grows or shrinks
    // evenly from the middle.
    this.pivotX = (this.width / 2).toFloat()
    this.pivotY = (this.height / 2).toFloat()
  }

  fun animateScaleOut(animationEndListener: AnimatorListenerAdapter) {
    // Runs from 1 to 0; the caller's listener is attached before start so it sees the end event.
    val va = ValueAnimator.ofFloat(SCALE_IN_FINAL, SCALE_IN_INITIAL)
    va.addUpdateListener { valueAnimator -> this.applyScaleFromFade(valueAnimator) }
    va.addListener(animationEndListener)
    va.setDuration(200)
    va.start()
  }

  private fun applyScaleFromFade(valueAnimator: ValueAnimator) {
    val scale = valueAnimator.animatedValue as Float
    this.scaleX = scale
    this.scaleY = scale
  }

  fun setButtonBackground(background: Drawable) {
    this.binding!!.button.background = background
  }

  fun setIcon(icon: Int) {
    this.binding!!.button.setImageResource(icon)
  }

  companion object {
    /**
     * Both OUT constants end at normal size 1; the grow and shrink animations swing between 1 and
     * double size 2.
     */
    private const val SCALE_IN_FINAL = 1f
    private const val SCALE_IN_INITIAL = 0f
    private const val SCALE_OUT_FINAL = 1f
    private const val SCALE_OUT_INITIAL = 2f
  }
}
