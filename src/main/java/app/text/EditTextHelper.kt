package app.text

import android.text.InputType
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

// EditText setup helpers — multiline support and IME action binding.
object EditTextHelper {

	// Set up multiline input on an EditText and bind an IME "done" action listener to it.
	fun bindEditorAction(editText: EditText?, action: ((EditText) -> Unit)?) {
		// setupMultiline applies both the multiline layout and the IME "done" action.
		editText?.setupMultiline(EditorInfo.IME_ACTION_DONE)
		editText?.setOnEditorActionListener { v, actionId, event ->
			handleEditorAction(EditorInfo.IME_ACTION_DONE, action, v, actionId, event)
		}
	}

	private fun handleEditorAction(actionDone: Int, action: ((EditText) -> Unit)?, v: TextView, actionId: Int, event: KeyEvent?): Boolean {
		// Only the "done" action is consumed; any other action returns false so the default
		// handling still runs.
		return if (actionDone == actionId) {
			// v is the EditText the listener was set on, so the cast holds.
			action?.invoke(v as EditText)
			true
		} else {
			false
		}
	}

	// Set up multiline support on an EditText and apply the given IME action.
	fun EditText.setupMultiline(imeAction: Int) {
		// A plain text class keeps the IME action key; wrapping comes from the lines below.
		imeOptions = imeAction
		inputType = InputType.TYPE_CLASS_TEXT
		setHorizontallyScrolling(false)
		maxLines = Integer.MAX_VALUE
	}
}
