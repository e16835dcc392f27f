/*
 * Reports a failure as a BaseReportException, carrying the cause it is built with.
 */
package exceptions;

import app.errors.BaseReportException;

public class ServiceStartException extends BaseReportException {
    public ServiceStartException(Throwable cause) {
        super(cause);
    }
}
