/*
 * Binder interface through which an AuthResponse is handed to the app.
 */
package signin.internal;

import android.os.IInterface;

public interface SignInCallbacks extends IInterface {
  void onAuthResponse(AuthResponse response);
}
