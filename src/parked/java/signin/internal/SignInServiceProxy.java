/*
 * Client-side binder proxy for the remote sign-in service interface whose descriptor is passed to
 * the base class. resolveAccount gets a parcel from zaa(), writes the request and then the
 * callbacks object into it, and sends it with zac as transaction code 12.
 */
package signin.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;

public final class SignInServiceProxy extends zaa implements IInterface {
  SignInServiceProxy(IBinder binder) {
    super(binder, "com.google.android.gms.signin.internal.ISignInService");
  }

  public final void resolveAccount(
      ResolveAccountRequest request, SignInCallbacks callbacks)
      throws RemoteException {
    Parcel parcel = zaa();
    // The request is written before the callbacks; the receiving side must read them in this same
    // order.
    zac.zac(parcel, request);
    zac.zad(parcel, callbacks);
    zac(
        12,
        parcel);
  }
}
