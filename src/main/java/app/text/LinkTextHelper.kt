package app.text

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.LruCache
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

// Helpers that show linkified text in a TextView and open tapped links.

object LinkTextHelper {

	// LruCache for linkified text to avoid re-running Linkify.addLinks() on every bind.
	private val linkCache = LruCache<String, SpannableString>(100)

	// Install a Linkify-aware touch listener on a TextView.
	private fun installTouchListener(textView: TextView) {
		textView.setOnTouchListener { v, event ->
			handleLinkTouch(textView, v, event)
		}
	}

	// Dispatch a touch event on a linkified TextView.
	private fun handleLinkTouch(textView: TextView, v: View, event: MotionEvent): Boolean {
		// Only down and up are handled; moves and cancels return false and get the view's own
		// handling.
		if (event.action != MotionEvent.ACTION_DOWN && event.action != MotionEvent.ACTION_UP) {
			return false
		}
		val layout = textView.layout ?: return false
		val spannable = textView.text as? Spannable ?: SpannableString(textView.text)
		// Maps the touch into layout coordinates: e.g. x=50 with 16 left padding and no scroll
		// gives layout x=34.
		val x = (event.x - textView.totalPaddingLeft + textView.scrollX).toInt()
		val y = (event.y - textView.totalPaddingTop + textView.scrollY).toInt()
		val lineCount = layout.lineCount
		// Clamped so a tap below the last line maps to the last line.
		val line = layout.getLineForVertical(y).coerceIn(0, lineCount - 1)
		val offset = layout.getOffsetForHorizontal(line, x.toFloat())
		val links = spannable.getSpans(offset, offset, URLSpan::class.java)
		if (links.isNotEmpty()) {
			// Down is consumed so the matching up arrives here; the link opens only on up.
			if (event.action == MotionEvent.ACTION_UP) {
				try {
					// NEW_TASK lets the start work from a context that is not an activity.
					textView.context.startActivity(
						Intent(Intent.ACTION_VIEW).setData(Uri.parse(links[0].url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					)
				} catch (_: ActivityNotFoundException) {
					// no-op
				}
			}
			return true
		}
		if (textView.hasOnClickListeners()) {
			if (event.action == MotionEvent.ACTION_UP) {
				textView.performClick()
			}
			return true
		}
		return false
	}

	// Sets linkified web URLs on a TextView and handles link taps through a touch listener.
	fun setLinkifiedText(textView: TextView, text: CharSequence) {
		// The cache key is the plain string, so spans already in the text are dropped and equal
		// strings share one cached SpannableString.
		val attach: SpannableString = linkCache.get(text.toString()) ?: run {
			val s = SpannableString(text.toString())
			Linkify.addLinks(s, Linkify.WEB_URLS)
			linkCache.put(text.toString(), s)
			s
		}
		textView.text = attach
		// With no movement method, link taps go only through the touch listener.
		textView.movementMethod = null
		installTouchListener(textView)
	}
}
