/*
 * Hosts a tabbed view pager that slides up from below its parent to show and slides back down to
 * hide. Setters wire the pager adapter and the dark-warning views, and the pager's bottom padding
 * follows the inset listener set up in init. The shared shown flag is set as soon as show or hide
 * is called. It makes repeated calls in the same direction return early, and it lets a hide
 * animation's end action see that a later show took over.
 */
package com.calrofen.stickynotes.widget.gridpager

import databinding.GridPagerMenuBinding
import pager.PageAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import z1.B0_2
import z1.b0_2

class GridPagerMenu(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    private val binding = GridPagerMenuBinding.inflate(LayoutInflater.from(context), this, true)
    private val tabLayout: TabLayout = binding.tabLayout
    private val viewPager: ViewPager = binding.viewPager

    @Volatile
    private var shown = false

    init {
        // Each inset update on the pager is passed to applyInsetsPadding, so its bottom padding
        // tracks the bottom inset.
        b0_2.B0(viewPager) { view: View, insets: B0_2 ->
            applyInsetsPadding(view, insets)
        }
    }

    // Pads the view's bottom by the bottom inset of the given window insets.
    private fun applyInsetsPadding(v: View, insets: B0_2): B0_2 {
        val bottom = insets.f(B0_2.l_2.f()).d
        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottom)
        return insets
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Parks the menu one screen height down, so the first show slides it up from off screen.
        translationY = getScreenHeight().toFloat()
    }

    fun setCloseDarkWarningClickListener(listener: View.OnClickListener) {
        binding.closeDarkWarningButton.setOnClickListener(listener)
    }

    fun <T> setAdapter(adapter: PageAdapter<T>) {
        viewPager.adapter = adapter
        tabLayout.setupWithViewPager(viewPager, true)
        // With zero or one page, the tabs are hidden, since there is nothing to switch between.
        tabLayout.visibility = if (adapter.getPageCount() <= 1) GONE else VISIBLE
    }

    fun setDarkWarningClickListener(listener: View.OnClickListener) {
        binding.darkWarning.setOnClickListener(listener)
    }

    fun setDarkWarningVisibility(visible: Boolean) {
        binding.darkWarning.visibility = if (visible) VISIBLE else GONE
    }

    @Synchronized
    fun show(animated: Boolean) {
        if (shown) return
        shown = true
        visibility = VISIBLE
        if (!animated) {
            // Stops any running hide slide, so it cannot carry the menu back down after it has
            // been snapped into place.
            animate().cancel()
            translationY = 0f
            return
        }
        animate()
            .translationY(0f)
            .setDuration(TRANSLATE_DURATION_MS)
            .withStartAction { shown = true }
            .start()
    }

    @Synchronized
    fun hide(animated: Boolean) {
        if (!shown) return
        shown = false
        if (!animated) {
            animate().cancel()
            translationY = getScreenHeight().toFloat()
            visibility = GONE
            return
        }
        animate()
            .translationY(getScreenHeight().toFloat())
            .setDuration(TRANSLATE_DURATION_MS)
            .withEndAction {
                // If show ran before the slide finished, shown is true again and the menu stays
                // visible.
                if (!shown) visibility = GONE
            }
            .start()
    }

    private fun getScreenHeight(): Int {
        val parentHeight = (parent as? View)?.height
        // A parent that has not been laid out reports height 0, so the display height is used
        // instead.
        return if (parentHeight != null && parentHeight > 0) parentHeight
        else context.resources.displayMetrics.heightPixels
    }

    companion object {
        private const val TRANSLATE_DURATION_MS = 350L
    }
}
