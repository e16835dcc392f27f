/*
 * Receives binder transactions for the sign-in callbacks interface whose descriptor is passed to
 * the base class, and unpacks their arguments. zaa switches on its first argument: each known code
 * reads its Parcelable arguments in order and then calls zac.zab on the parcel. Only code 8
 * reaches a method of this class, passing the AuthResponse to onAuthResponse. Known codes answer
 * true; any other code returns false without touching the reply.
 */
package signin.internal;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.base.zab;
import com.google.android.gms.internal.base.zac;

import connection.ConnectionResult;

public abstract class SignInCallbacksStub extends zab
    implements SignInCallbacks {
  public SignInCallbacksStub() {
    super("com.google.android.gms.signin.internal.ISignInCallbacks");
  }

  @Override
  protected final boolean zaa(
      int instanceId, Parcel parcel, Parcel fragmentManagerBrokerData, int transactionId) {
    switch (instanceId) {
      case 3:
        ConnectionResult connectionResult = (ConnectionResult) zac.zaa(parcel, ConnectionResult.CREATOR);

        // Arguments are read in the order they were written; reading the ConnectionResult first
        // keeps the SignInResult in place.
        SignInResult finalStatus = (SignInResult) zac.zaa(parcel, SignInResult.CREATOR);

        zac.zab(parcel);
        break;
      case 4:
        Status err = (Status) zac.zaa(parcel, Status.CREATOR);
        zac.zab(parcel);
        break;
      case 6:
        Status status = (Status) zac.zaa(parcel, Status.CREATOR);
        zac.zab(parcel);
        break;
      case 7:
        Status signInStatus = (Status) zac.zaa(parcel, Status.CREATOR);
        GoogleSignInAccount account = (GoogleSignInAccount) zac.zaa(parcel, GoogleSignInAccount.CREATOR);
        zac.zab(parcel);
        break;
      case 8:
        AuthResponse response = (AuthResponse) zac.zaa(parcel, AuthResponse.CREATOR);
        zac.zab(parcel);
        // The response is read and zab is called before the subclass's callback runs.
        onAuthResponse(response);
        break;
      case 9:
        GrantedScopesResult grantedScopes = (GrantedScopesResult) zac.zaa(parcel, GrantedScopesResult.CREATOR);
        zac.zab(parcel);
        break;
      default:
        return false;
    }
    // Reached only for handled codes: the fourth-argument parcel gets the no-exception marker
    // before true is returned.
    fragmentManagerBrokerData.writeNoException();
    return true;
  }
}
