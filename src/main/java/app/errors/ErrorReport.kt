package app.errors

/**
 * A failed sign-in, reported with its cause (null when the task gave none).
 */
class ErrorReport(cause: Throwable?) : BaseReportException() {

    init {
        if (cause != null) initCause(cause)
    }

}
