package exceptions;

import app.errors.BaseReportException;

/** A failed read or write of the notes database, reported with its cause. */
public class DatabaseException extends BaseReportException {
    public DatabaseException(Throwable cause) {
        super(cause);
    }
}
