/*
 * Shows an archive drop target for floating notes as a button that rests below its visible spot
 * and rises on a spring. One SpringAnimation drives the vertical offset, where 0 means hidden at
 * rest and the view's height means shown. showNote, hide and animateOut each retarget that spring,
 * and end listeners on it set the view GONE. getRegion gives the button's screen rectangle for hit
 * tests, and the note's background decides which icon and button background appear. resetPosition
 * needs the screen height, so the first positioning waits for layout.
 */
package app.floating.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import app.binding.ArchiveButtonBinding2
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.FloatValueHolder
import androidx.dynamicanimation.animation.SpringAnimation
import app.floating.FloatingView
import app.floating.FloatingWindow
import app.notes.background.NoteBackgroundMapper
import settings.AppSettings
import settings.DeviceStorage
import com.calrofen.stickynotes.R
import com.calrofen.stickynotes.data.model.NoteBackground
import com.calrofen.stickynotes.data.model.NoteBackgroundProvider
import com.calrofen.stickynotes.presentation.floatingnotes.view.FloatingNoteView2

class FloatingArchiveView(
    floatingWindow: FloatingWindow
) : FloatingView(floatingWindow, Gravity.TOP or Gravity.CENTER_HORIZONTAL) {

    var floatingWindow: FloatingWindow = floatingWindow

    var isVisible = false

    var isExpanded = false
    private val binding = ArchiveButtonBinding2.inflate(LayoutInflater.from(context), this)

    /**
     * The spring animates a plain value holder, not a view property; the update listener in init
     * turns each value into a window position.
     */
    private val springForce = FloatValueHolder()
    private val positionAnimator = SpringAnimation(springForce)

    private var baseY = 0f
    private var extraOffset = 0
    /**
     * The end listener that hide is still waiting on. It is kept so showNote can detach it;
     * otherwise an interrupted hide would set the view GONE once the show spring settles.
     */
    private var hideEndListener: DynamicAnimation.OnAnimationEndListener? = null


    private val iconLoader = NoteBackgroundMapper(
        context,
        AppSettings(
            context,
            DeviceStorage()
        ),
        true
    )

    init {

        //hides the view and waits for it to be laid out before positioning it
        val treeObserver = viewTreeObserver
        visibility = View.GONE
        treeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself on its first call, so this setup runs only once,
                // after the first layout has given the view a size.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                //assigns resources for the archive
                binding.archiveButton.setIcon(R.drawable.ic_archive)
                binding.archiveButton.setButtonBackground(resources.getDrawable(R.drawable.trash_background) as GradientDrawable)
                extraOffset = context.resources.getDimensionPixelSize(R.dimen.view_bound_padding)
                //positions the view, shows it and then animates it back to its rest position
                resetPosition()
                visibility = View.VISIBLE
                // The first layout ends with hide, whose end listener sets the view GONE and
                // clears isVisible.
                hide()
            }
        })
        isVisible = false

        //adds spring animation effect
        positionAnimator.addUpdateListener { _, y, _ -> setPosition(0, baseY.toInt() - y.toInt()) }
    }

    fun getRegion(): Array<Int> {
        val region = Array(4) { 0 }
        val button = binding.archiveButton
        // The region holds left, top, right and bottom in screen coordinates, and stays all zero
        // while the button has no size.
        if (button.width == 0 || button.height == 0) return region
        val location = IntArray(2)
        button.getLocationOnScreen(location)
        region[0] = location[0]
        region[1] = location[1]
        region[2] = location[0] + button.width
        region[3] = location[1] + button.height
        return region
    }

    fun expand() {
        isExpanded = true
        binding.archiveButton.animateGrow()
    }

    fun collapse() {
        isExpanded = false
        binding.archiveButton.animateShrink()
    }

    fun hide() {
        positionAnimator.addEndListener(object : DynamicAnimation.OnAnimationEndListener {
            override fun onAnimationEnd(animation: DynamicAnimation<*>, canceled: Boolean, value: Float, velocity: Float) {
                positionAnimator.removeEndListener(this)
                hideEndListener = null
                visibility = View.GONE
                isVisible = false
            }
        }.also { hideEndListener = it })
        positionAnimator.animateToFinalPosition(0f)
    }


    fun resetPosition() {
        // Example: screen height 2000, dragable_item_size 150 and padding 20 give baseY 1870.
        // extraOffset stays 0 until the first layout reads it.
        baseY = floatingWindow.getScreenHeight().toFloat() - context.resources.getDimensionPixelSize(R.dimen.dragable_item_size) + extraOffset
        setPosition(0, baseY.toInt())
    }

    fun updateBackgroundForNote(floatingNote: FloatingNoteView2) {
        // Pattern backgrounds get the circle mask background and all others get the default one.
        // Unlike showNote, this leaves the icon unchanged.
        val resourceId = if (NoteBackgroundProvider.findBackgroundById(floatingNote.getNote().backgroundId) is NoteBackground.Pattern) R.drawable.wallpaper_mask_circle_background else R.drawable.trash_background
        binding.archiveButton.setButtonBackground(resources.getDrawable(resourceId) as GradientDrawable)
    }

    fun showNote(floatingNote: FloatingNoteView2) {
        val resourceId: Int
        if (NoteBackgroundProvider.findBackgroundById(floatingNote.getNote().backgroundId) is NoteBackground.Pattern) {
            resourceId = R.drawable.ic_archive_light
            binding.archiveButton.setIcon(resourceId)
            binding.archiveButton.setButtonBackground(resources.getDrawable(R.drawable.wallpaper_mask_circle_background) as GradientDrawable)
        } else {
            resourceId = R.drawable.ic_archive
            binding.archiveButton.setIcon(resourceId)
            binding.archiveButton.setButtonBackground(resources.getDrawable(R.drawable.trash_background) as GradientDrawable)
        }
        // Detaching the pending hide listener keeps a hide that is still running from making the
        // view GONE when this show settles.
        hideEndListener?.let { positionAnimator.removeEndListener(it) }
        hideEndListener = null
        isVisible = true
        visibility = View.VISIBLE
        // Targeting the view's height lifts it by exactly that height above baseY. If a hide is
        // running, the spring turns around from its current value.
        positionAnimator.animateToFinalPosition(height.toFloat())
    }


    fun animateOut(
        floatingNote: FloatingNoteView2,
        listener: Animator.AnimatorListener
    ) {
        // Clears the expanded state and gives the button the note's own background before the
        // delayed scale-out.
        isExpanded = false
        iconLoader.loadBackgroundDrawable(floatingNote.getNote().backgroundId) { drawable ->
            binding.archiveButton.setButtonBackground(drawable)
        }
        postDelayed({
            binding.archiveButton.animateScaleOut(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    visibility = View.GONE
                    isVisible = false
                    // Restore the default background
                    val resourceId = R.drawable.trash_background
                    binding.archiveButton.setButtonBackground(resources.getDrawable(resourceId) as GradientDrawable)
                    // Scale goes back to full so the next show starts at normal size.
                    binding.archiveButton.setScaleX(1f)
                    binding.archiveButton.setScaleY(1f)
                    // The caller is told only after visibility, background and scale have been
                    // reset.
                    listener.onAnimationEnd(animation)
                    positionAnimator.addEndListener(object : DynamicAnimation.OnAnimationEndListener {
                        override fun onAnimationEnd(animation: DynamicAnimation<*>, canceled: Boolean, value: Float, velocity: Float) {
                            positionAnimator.removeEndListener(this)
                            visibility = View.GONE
                            isVisible = false
                        }
                    })
                    // The view is already GONE; springing to 0 returns it to baseY so the next
                    // showNote rises from rest.
                    positionAnimator.animateToFinalPosition(0f)
                }
            })
        }, 250)
    }

    fun loadNoteIcon(floatingNote: FloatingNoteView2) {
        iconLoader.loadBackgroundDrawable(floatingNote.getNote().backgroundId) { drawable ->
            binding.archiveButton.setButtonBackground(drawable)
        }
    }

}
