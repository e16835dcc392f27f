/*
 * Declares the three calls a sink receives: screen views, category and action events, and error
 * events.
 */
package app.analytics2;

public interface AnalyticsSink {
  void trackScreen(String screenName);

  void trackEvent(String category, String action);

  void trackError(GestureState event);
}
