/*
 * Report exception that stores its cause text under the "cause" key.
 */
package app.errors

class CrashReportException(
    cause: String
) : BaseReportException() {

    init {
        put("cause", cause)
    }

}
