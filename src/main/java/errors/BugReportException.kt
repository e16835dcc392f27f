package errors

import app.errors.BaseReportException

/**
 * A bug report the user asked for from the credits screen.
 */
class BugReportException : BaseReportException()
