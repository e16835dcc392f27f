/*
 * A BaseReportException made with no cause, through its implicit no-argument constructor.
 */
package exceptions;

import app.errors.BaseReportException;

public class StaleWindowRemovedException extends BaseReportException {
}
