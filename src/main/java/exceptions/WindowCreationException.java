/*
 * A BaseReportException whose single constructor hands its cause to the parent unchanged.
 */
package exceptions;

import app.errors.BaseReportException;

public class WindowCreationException extends BaseReportException {
    public WindowCreationException(Throwable cause) {
        super(cause);
    }
}
