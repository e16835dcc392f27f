/*
 * Parcelable Result holding a version code, an integer status code and an optional resolution
 * Intent. They are written as SafeParcel fields 1 to 3 and read back by SignInResultCreator.
 */
package signin.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public final class SignInResult extends AbstractSafeParcelable implements Result {
  public static final Parcelable.Creator<SignInResult> CREATOR = new SignInResultCreator();

  final int versionCode;
  private int statusCode;
  private Intent resolutionIntent;

  SignInResult(int versionCode, int statusCode, Intent resolutionIntent) {
    this.versionCode = versionCode;
    this.statusCode = statusCode;
    this.resolutionIntent = resolutionIntent;
  }

  @Override
  public final Status getStatus() {
    // Status code 0 maps to Status.k and any other code maps to Status.o; the intent is not
    // consulted.
    return statusCode == 0 ? Status.k : Status.o;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int version = this.versionCode;

    // Field ids 1 to 3 must match SignInResultCreator; a null intent is left out, and the reader
    // keeps its null default.
    int position = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, version);
    SafeParcelWriter.writeInt(parcel, 2, statusCode);
    SafeParcelWriter.writeParcelable(parcel, 3, resolutionIntent, flags, false);

    SafeParcelWriter.finishObjectHeader(parcel, position);
  }
}
