package reminders.errors

import app.errors.BaseReportException

/**
 * A reminder whose recurrence expression could not be read, reported with the expression
 * and the cause.
 */
class ReminderParseError(
    expression: String?,
    cause: Throwable
) : BaseReportException(cause) {

    init {
        put("expression", expression)
    }

}
