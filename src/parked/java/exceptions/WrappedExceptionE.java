package exceptions;

import app.errors.BaseReportException;

public class WrappedExceptionE extends BaseReportException {
    /**
     * Only the type sets this wrapper apart; the cause goes unchanged to BaseReportException.
     */
    public WrappedExceptionE(Throwable cause) {
        super(cause);
    }
}
