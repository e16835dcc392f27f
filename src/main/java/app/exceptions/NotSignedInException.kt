package app.exceptions

import app.errors.BaseReportException

/**
 * An automatic backup was due while no user was signed in.
 */
class NotSignedInException : BaseReportException()
