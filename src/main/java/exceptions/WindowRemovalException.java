/*
 * Carries a cause into BaseReportException, its one constructor taking just that throwable.
 */
package exceptions;

import app.errors.BaseReportException;

public class WindowRemovalException extends BaseReportException {
    public WindowRemovalException(Throwable cause) {
        super(cause);
    }
}
