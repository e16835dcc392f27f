/*
 * Wraps a throwable in a BaseReportException so it is reported with that cause.
 */
package exceptions;

import app.errors.BaseReportException;

public class ToolbarNotifyException extends BaseReportException {
    public ToolbarNotifyException(Throwable cause) {
        super(cause);
    }
}
