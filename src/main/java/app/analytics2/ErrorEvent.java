/*
 * Wraps a throwable as a GestureState carrying the analytic type, the cause's simple class name
 * and its message.
 */
package app.analytics2;

public class ErrorEvent extends GestureState {
  public ErrorEvent(String analyticType, Throwable cause) {
    super(cause);
    addProperty("analytic_type", analyticType);
    // A null cause gives null for both the class name and the message instead of failing.
    addProperty("cause_type", cause != null ? cause.getClass().getSimpleName() : null);
    addProperty("message", cause != null ? cause.getMessage() : null);
  }
}
