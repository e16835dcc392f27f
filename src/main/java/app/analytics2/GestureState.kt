package app.analytics2

/**
 * Base of ErrorEvent, the error that AnalyticsSink.trackError takes: an AnalyticsBaseException whose
 * properties ErrorReporter writes beside it. A null cause leaves the cause unset.
 */
open class GestureState(cause: Throwable?) : AnalyticsBaseException() {

    init {
        if (cause != null) initCause(cause)
    }

    fun addProperty(key: String, value: Any?) = put(key, value)
}
