package exceptions;

import app.errors.BaseReportException;

public class WrappedExceptionB extends BaseReportException {
    /**
     * Only the type sets this wrapper apart; the cause goes unchanged to BaseReportException.
     */
    public WrappedExceptionB(Throwable cause) {
        super(cause);
    }
}
