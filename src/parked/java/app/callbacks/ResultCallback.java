/*
 * Declares a callback that delivers a string code together with an AppState.
 */
package app.callbacks;

import app.state2.AppState;

public interface ResultCallback {
  void deliver(String code, AppState state);
}
