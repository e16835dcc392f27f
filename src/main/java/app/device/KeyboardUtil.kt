package app.device

import android.content.Context
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.calrofen.stickynotes.R

abstract class KeyboardUtil {

    companion object KeyboardController {
        @JvmField
        val INSTANCE = this

        private fun showSoftInputNow(textView: EditText) {
            val inputMethodManager =
                textView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(textView, InputMethodManager.SHOW_IMPLICIT)
        }

        fun hideKeyboard(context: Context, editTextView: EditText) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(editTextView.windowToken, 0)
        }

        /**
         * The toolbar notification's menu button opens the floating menu over other apps, so it is
         * offered only while the app may draw overlays.
         */
        fun isMenuEnabled(context: Context): Boolean = android.provider.Settings.canDrawOverlays(context)

        fun isTablet(context: Context?): Boolean {
            // A null context counts as a non-tablet layout.
            return context != null && context.resources.getBoolean(R.bool.atlas_tablet_layout)
        }

        /**
         * Focus the View and show the soft keyboard, waiting for the window to gain focus if needed.
         *
         * @param editText the EditText View to focus and show the keyboard for
         */
        fun showKeyboard(context: Context, editText: EditText) {
            editText.requestFocus()
            // Without window focus, the keyboard request is put off until the window gains focus.
            if (editText.hasWindowFocus()) {
                showKeyboardIfFocused(editText)
            } else {
                editText.viewTreeObserver.addOnWindowFocusChangeListener(
                    FocusWaiter(editText)
                )
            }
        }

        private fun showKeyboardIfFocused(text: EditText) {
            // If focus moved to another view before this runs, no keyboard is shown.
            if (text.isFocused) {
                // post runs the request on a later pass of the UI thread, after the current focus
                // handling finishes.
                text.post { showSoftInputNow(text) }
            }
        }

        class FocusWaiter(private val editText: EditText) :
            ViewTreeObserver.OnWindowFocusChangeListener {
            override fun onWindowFocusChanged(hasFocus: Boolean) {
                // Only gaining focus acts. The listener is removed after the first gain, so it
                // runs once, and a focus loss leaves it registered.
                if (hasFocus) {
                    KeyboardController.showKeyboardIfFocused(editText)
                    editText.getViewTreeObserver().removeOnWindowFocusChangeListener(this)
                }
            }
        }
    }
}
