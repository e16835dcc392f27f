/*
 * Shows a promotional card filled from a PromptItem: title, icon, colors, background and two click
 * actions. When the item has more than one description, a main-thread coroutine swaps them every
 * CYCLE_DURATION milliseconds between titleText and footerText, sliding the hidden view in with
 * the next text as the visible one slides out. That coroutine's scope is kept in `scope` and
 * cancelled on rebind, on hide and on detach, after which the binding is cleared.
 */
package com.calrofen.stickynotes.presentation.notelist.promobanner

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.calrofen.stickynotes.R
import app.binding.CardBinding
import app.prompts.PromptItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class PromoBannerView : RelativeLayout {
    private var binding: CardBinding? = null

    /**
     * Non-null access to binding, usable from initView until onDetachedFromWindow sets binding to
     * null; reading it after that throws.
     */
    private val currentBinding: CardBinding
        get() = binding!!

    private var scope: CoroutineScope? = null

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    /**
     * Both slide animations start together; the listeners write the new text on toShow as its
     * animation starts and mark toHide invisible only when its animation ends.
     */
    private fun animateSubtitleSwap(toShow: TextView?, toHide: TextView?, newText: String) {
        val fadeIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom)
        val fadeOut = AnimationUtils.loadAnimation(context, R.anim.slide_out_top)

        fadeOut.setAnimationListener(HideOnEndListener(toHide))
        fadeIn.setAnimationListener(ShowTextOnStartListener(toShow, newText))

        toHide?.startAnimation(fadeOut)
        toShow?.startAnimation(fadeIn)
    }

    private fun initView() {
        binding = CardBinding.inflate(LayoutInflater.from(context), this, false)
        View.inflate(getContext(), R.layout.content_list_promo_banner, this)
        addView(currentBinding.root)
        // This listener only hides the banner; bindContent replaces it with handleButtonClick.
        currentBinding.avatar.setOnClickListener { dismissFromClick(this, it) }
    }

    private fun dismissFromClick(promoBannerView: PromoBannerView, view: View) {
        promoBannerView.hide()
    }

    /**
     * Writes the first description into whichever text view is visible, then loops until the scope
     * is cancelled, showing the next description in the other view each time. With three
     * descriptions the index runs 0, 1, 2, 0 and so on.
     */
    private suspend fun cycleSubtitles(subtitles: List<String>) {
        var currentIndex = 0

        if (currentBinding.titleText.visibility == View.VISIBLE) {
            currentBinding.titleText.text = subtitles[currentIndex]
        } else {
            currentBinding.footerText.text = subtitles[currentIndex]
        }
        delay(CYCLE_DURATION)

        while (true) {
            currentIndex = (currentIndex + 1) % subtitles.size

            // The visible view is the one to hide; because HideOnEndListener then marks it
            // INVISIBLE, the two roles flip on the next pass.
            val toShow: TextView = if (currentBinding.titleText.visibility == View.VISIBLE) currentBinding.footerText else currentBinding.titleText
            val toHide: TextView = if (currentBinding.titleText.visibility == View.VISIBLE) currentBinding.titleText else currentBinding.footerText

            animateSubtitleSwap(toShow, toHide, subtitles[currentIndex])
            delay(CYCLE_DURATION)
        }
    }

    private fun setupSubtitle(subtitles: List<String>?) {
        // Stops the loop from an earlier bind so that it never writes this item's subtitle views.
        scope?.cancel()
        // A null or empty list leaves the subtitle views unchanged, and a single description goes
        // to titleText with no cycling.
        subtitles ?: return
        if (subtitles.size > 1) {
            val newScope = CoroutineScope(Job() + Dispatchers.Main)
            newScope.launch { cycleSubtitles(subtitles) }
            scope = newScope
        } else if (subtitles.isNotEmpty()) {
            currentBinding.titleText.text = subtitles[0]
        }
    }


    /**
     * Calls onShown before any view is filled. A resource id of 0 means the value is not set: icon
     * tint and text colors stay as they were, and a zero badge falls back to R.drawable.gradient.
     */
    fun bindContent(promoBannerContent: PromptItem) {
        promoBannerContent.onShown()

        currentBinding.subtitleText.text = promoBannerContent.title

        setupSubtitle(promoBannerContent.descriptions)

        currentBinding.icon.setImageResource(promoBannerContent.icon)

        if (promoBannerContent.accentColorRes != 0) {
            currentBinding.icon.setColorFilter(ContextCompat.getColor(context, promoBannerContent.accentColorRes), PorterDuff.Mode.SRC_IN)
        }

        if (promoBannerContent.textColorRes != 0) {
            currentBinding.subtitleText.setTextColor(ContextCompat.getColor(context, promoBannerContent.textColorRes))
            currentBinding.titleText.setTextColor(ContextCompat.getColor(context, promoBannerContent.textColorRes))
            currentBinding.footerText.setTextColor(ContextCompat.getColor(context, promoBannerContent.textColorRes))
            currentBinding.avatar.setColorFilter(ContextCompat.getColor(context, promoBannerContent.textColorRes))
        }

        if (promoBannerContent.badge != 0) {
            currentBinding.container.background = ContextCompat.getDrawable(context, promoBannerContent.badge)
        } else {
            currentBinding.container.background = ContextCompat.getDrawable(context, R.drawable.gradient)
        }

        // Each bind replaces both click listeners, so clicks act on the most recently bound item.
        setOnClickListener { handleBannerClick(promoBannerContent, this, it) }
        currentBinding.avatar.setOnClickListener { handleButtonClick(promoBannerContent, this, it) }
    }

    /**
     * Runs the primary action first and hides the banner only when the item is dismissible.
     */
    private fun handleBannerClick(content: PromptItem, promoBannerView: PromoBannerView, view: View) {
        content.primaryClickListener?.onClick(view)
        if (content.isDismissible) {
            promoBannerView.hide()
        }
    }

    /**
     * The secondary action always ends by hiding the banner.
     */
    private fun handleButtonClick(content: PromptItem, promoBannerView: PromoBannerView, view: View) {
        content.secondaryClickListener?.onClick(view)
        promoBannerView.hide()
    }

    fun hide() {
        this.visibility = GONE
        scope?.cancel()
    }

    companion object {
        private const val CYCLE_DURATION = 2000L
    }

    /**
     * Cancels the cycle before dropping the binding, so the loop does not go on to read
     * currentBinding once it is null.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scope?.cancel()
        binding = null
    }

    private class HideOnEndListener(private val view: TextView?) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
            // no-op
        }

        override fun onAnimationEnd(animation: Animation) {
            // INVISIBLE keeps the view's layout space, and the view then fails the VISIBLE check
            // in cycleSubtitles, making it the next one to show.
            view?.visibility = View.INVISIBLE
        }

        override fun onAnimationRepeat(animation: Animation) {
            // no-op
        }
    }

    private class ShowTextOnStartListener(private val view: TextView?, private val text: String) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
            // Becoming VISIBLE here marks this view as the one the next cycle pass will hide.
            view?.visibility = View.VISIBLE
            view?.text = text
        }

        override fun onAnimationEnd(animation: Animation) {
            // no-op
        }

        override fun onAnimationRepeat(animation: Animation) {
            // no-op
        }
    }
}
