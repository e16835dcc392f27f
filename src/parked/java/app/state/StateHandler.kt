/*
 * Sealed base for handlers that first test a StateHolder with canHandle and then process it with
 * handle.
 */
package app.state

sealed class StateHandler {
	abstract fun canHandle(holder: StateHolder): Boolean
	abstract fun handle(holder: StateHolder): Any
}
