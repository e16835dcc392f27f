package app.errors

/*
    Reports a failure of the named widget together with its cause.
 */
class WidgetCrashException(
    widget: String,
    cause: Throwable
) : BaseReportException(cause) {

    /**
     * The cause is chained through the super constructor, so only the widget name is added as a
     * field.
     */
    init {
        put("widget", widget)
    }

}
