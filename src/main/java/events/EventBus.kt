package events

import android.content.Context
import android.util.Log
import tracking.EventTypesBase

/**
 * The app's analytics bus: events posted or tracked anywhere go to one AnalyticsTracker, which
 * logs each event with its parameters and the user's id and properties. Callers reach the tracker
 * through the static members or tracker, INSTANCE, instance, bus or holder.
 */
class EventBus private constructor() {

    class AnalyticsTracker {
        private var enabled = true
        private var userId: String? = null
        private val properties = LinkedHashMap<String, Any?>()

        fun init(context: Context, enabled: Boolean) {
            this.enabled = enabled
        }

        fun setUserId(id: String?) {
            userId = id
        }

        fun setProperty(name: String, value: Any?) {
            properties[name] = value
        }

        fun setUserProperty(name: String, value: Any?) = setProperty(name, value)

        fun track(name: String, value: Any?) = setProperty(name, value)

        fun trackScreen(screenName: String) {
            if (enabled) Log.d(TAG, "screen $screenName")
        }

        fun logEvent(event: Any) {
            if (!enabled) return
            if (event is EventTypesBase) {
                Log.d(TAG, "${event.getName()} ${event.params} user=$userId $properties")
            } else {
                Log.d(TAG, "${event.javaClass.simpleName} user=$userId $properties")
            }
        }

        fun track(event: Any) = logEvent(event)

        fun post(event: Any) = logEvent(event)
    }

    companion object {
        private const val TAG = "Analytics"

        @JvmField
        val tracker = AnalyticsTracker()

        @JvmField
        val INSTANCE = tracker

        @JvmField
        val instance = tracker

        @JvmField
        val bus = tracker

        @JvmField
        val holder = tracker

        @JvmStatic
        fun post(event: Any) = tracker.logEvent(event)

        @JvmStatic
        fun track(event: Any) = tracker.logEvent(event)
    }
}
