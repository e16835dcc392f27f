package app.analytics2

/**
 * Base of the failures the app reports: each subclass records its details as parameters, which
 * ErrorReporter writes beside the exception.
 */
open class AnalyticsBaseException : Exception {
    val params = LinkedHashMap<String, Any?>()

    constructor() : super()
    constructor(cause: Throwable) : super(cause)

    fun put(key: String, value: Any?) {
        params[key] = value
    }

    fun addParam(key: String, value: Any?) = put(key, value)
}
