package exceptions;

import app.errors.BaseReportException;

public class WrappedExceptionD extends BaseReportException {
    /**
     * Only the type sets this wrapper apart; the cause goes unchanged to BaseReportException.
     */
    public WrappedExceptionD(Throwable cause) {
        super(cause);
    }
}
