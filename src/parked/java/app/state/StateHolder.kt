/*
 * Sealed base that holds a Callback as its state and exposes it through getState.
 */
package app.state

import app.callback.Callback

sealed class StateHolder(private val state: Callback) {
	fun getState() = state
}
