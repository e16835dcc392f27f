package app.analytics2

import android.content.Context
import android.util.Log

/**
 * The app's error reporter: log lines, tracked events and reported failures (with the parameters an
 * AnalyticsBaseException carries) go to the device log. Callers reach one Logger through the
 * static members, logger, INSTANCE or reporter.
 */
class ErrorReporter {

    class Logger {
        var userId: String? = null
            private set
        private var verbose = true

        /** verbose: whether log lines go to the device log; reported failures and feedback always do. */
        fun init(context: Context, verbose: Boolean) {
            this.verbose = verbose
        }

        fun log(tag: String, message: String) {
            if (verbose) Log.d(tag, message)
        }

        fun info(tag: String, message: String) = log(tag, message)

        fun warn(tag: String, message: String) {
            Log.w(tag, message)
        }

        fun trackEvent(tag: String, message: String) = log(tag, message)

        fun logFeedback(tag: String, text: String) {
            Log.i(tag, "feedback: $text")
        }

        fun report(error: Throwable) {
            val params = (error as? AnalyticsBaseException)?.params ?: emptyMap<String, Any?>()
            Log.e(TAG, "${error.javaClass.simpleName} $params user=$userId", error)
        }

        fun logException(error: Throwable) = report(error)

        fun error(error: Throwable) = report(error)

        fun recordException(error: Throwable) = report(error)

        fun reportException(error: Throwable) = report(error)

        fun setUserId(id: String?) {
            userId = id
        }
    }

    companion object {
        private const val TAG = "ErrorReporter"

        @JvmField
        val logger = Logger()

        @JvmField
        val INSTANCE = logger

        @JvmField
        val reporter = logger

        @JvmStatic
        fun log(tag: String, message: String) = logger.log(tag, message)

        @JvmStatic
        fun warn(tag: String, message: String) = logger.warn(tag, message)

        @JvmStatic
        fun logFeedback(tag: String, text: String) = logger.logFeedback(tag, text)

        @JvmStatic
        fun report(error: Throwable) = logger.report(error)

        @JvmStatic
        fun logException(error: Throwable) = logger.report(error)

        @JvmStatic
        fun recordException(error: Throwable) = logger.report(error)

        @JvmStatic
        fun reportException(error: Throwable) = logger.report(error)

        @JvmStatic
        fun setUserId(id: String?) = logger.setUserId(id)
    }
}
