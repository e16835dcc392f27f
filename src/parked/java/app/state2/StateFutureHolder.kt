/*
 * Holds a y_2 state and an x_2 future behind StateHandle.
 */
package app.state2

internal class StateFutureHolder(
    private val state: androidx.lifecycle.y_2,
    private val future: com.google.common.util.concurrent.x_2
) : StateHandle
