/*
 * A BaseReportException subclass whose only constructor passes the given cause up.
 */
package exceptions;

import app.errors.BaseReportException;

public class ForegroundStartException extends BaseReportException {
    public ForegroundStartException(Throwable cause) {
        super(cause);
    }
}
