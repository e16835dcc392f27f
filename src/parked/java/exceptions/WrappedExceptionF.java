package exceptions;

import app.errors.BaseReportException;

public class WrappedExceptionF extends BaseReportException {
    /**
     * Only the type sets this wrapper apart; the cause goes unchanged to BaseReportException.
     */
    public WrappedExceptionF(Throwable cause) {
        super(cause);
    }
}
