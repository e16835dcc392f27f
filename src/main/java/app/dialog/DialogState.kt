/*
 * States a dialog can be in: loading, showing plans, an error with optional retry, a message, or a
 * thank-you.
 */
package app.dialog

import androidx.annotation.StringRes

sealed interface DialogState {
    data object Loading : DialogState
    data class ShowPlans(val plans: List<*>) : DialogState
    data class ShowError(@StringRes val message: Int, val showRetry: Boolean) : DialogState
    data class ShowDialog(@StringRes val message: Int) : DialogState
    data object ShowThankYou : DialogState
}
