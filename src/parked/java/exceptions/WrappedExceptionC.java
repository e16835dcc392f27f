package exceptions;

import app.errors.BaseReportException;

public class WrappedExceptionC extends BaseReportException {
    /**
     * Only the type sets this wrapper apart; the cause goes unchanged to BaseReportException.
     */
    public WrappedExceptionC(Throwable cause) {
        super(cause);
    }
}
