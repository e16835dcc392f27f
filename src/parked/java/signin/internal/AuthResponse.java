/*
 * Holds a sign-in response made of a version code, a ConnectionResult and account info of type
 * T_2. It writes them to a Parcel in the SafeParcel field layout that AuthResponseCreator reads
 * back.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.T_2;

import connection.ConnectionResult;

import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public final class AuthResponse extends AbstractSafeParcelable {
  public static final Parcelable.Creator<AuthResponse> CREATOR =
      new AuthResponseCreator();

 final int versionCode;
 private final ConnectionResult connectionResult;
 private final T_2 accountInfo;

  AuthResponse(
      int versionCode, ConnectionResult connectionResult, T_2 accountInfo) {
    this.versionCode = versionCode;
    this.connectionResult = connectionResult;
    this.accountInfo = accountInfo;
  }

  public final ConnectionResult getConnectionResult() {
    return connectionResult;
  }

  public final T_2 getAccountInfo() {
    return accountInfo;
  }

  /**
   * Field ids 1, 2 and 3 must match the cases in AuthResponseCreator. The position returned by
   * beginObjectHeader is passed to finishObjectHeader to close the object. With the false flag, a
   * null field is left out, and the reader keeps its null default.
   */
  public final void writeToParcel(Parcel parcel, int flags) {
      int position = SafeParcelWriter.beginObjectHeader(parcel);
      SafeParcelWriter.writeInt(parcel, 1, versionCode);
      SafeParcelWriter.writeParcelable(parcel,2,connectionResult, flags, false);
      SafeParcelWriter.writeParcelable(parcel,3, accountInfo, flags, false);
      SafeParcelWriter.finishObjectHeader(parcel, position);
  }
}
