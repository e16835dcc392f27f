package tracking

/**
 * Base of the analytics events: a name and its parameters. Subclasses name themselves through
 * action, getLabel, getEventName or getName; each falls back to the one before it.
 */
abstract class EventTypesBase {
    val params = LinkedHashMap<String, Any?>()

    open val action: String
        get() = javaClass.simpleName

    open fun getLabel(): String = action

    open fun getEventName(): String = getLabel()

    open fun getName(): String = getEventName()

    fun put(key: String, value: Any?) {
        params[key] = value
    }

    fun addParameter(key: String, value: Any?) = put(key, value)

    fun addParam(key: String, value: Any?) = put(key, value)
}
