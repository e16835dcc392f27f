/*
 * Parcelable request carrying a version code and an account of type Q_2. They are written as
 * SafeParcel fields 1 and 2, read back by ResolveAccountRequestCreator, and sent by
 * SignInServiceProxy.resolveAccount.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Q_2;

import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public final class ResolveAccountRequest extends AbstractSafeParcelable {
  public static final Parcelable.Creator<ResolveAccountRequest> CREATOR =
      new ResolveAccountRequestCreator();

  final int versionCode;
  final Q_2 account;

  ResolveAccountRequest(
      int versionCode, Q_2 account) {
    this.versionCode = versionCode;
    this.account = account;
  }

  /**
   * Field ids must match ResolveAccountRequestCreator; a null account is left out rather than
   * written.
   */
  public final void writeToParcel(Parcel parcel, int flags) {
      int position = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel,  1, versionCode);
    SafeParcelWriter.writeParcelable(parcel, 2, account, flags, false);
    SafeParcelWriter.finishObjectHeader(parcel, position);
  }
}
