/*
 * Carries a list of granted scope strings and an auth code as a parcelable Result. Both are
 * written as SafeParcel fields 1 and 2 and read back by GrantedScopesResultCreator.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.List;

import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public final class GrantedScopesResult extends AbstractSafeParcelable implements Result {
  public static final Parcelable.Creator<GrantedScopesResult> CREATOR =
      new GrantedScopesResultCreator();

  private final List scopes;
  private final String authCode;

  public GrantedScopesResult(List scopes, String authCode) {
      this.scopes = scopes;
      this.authCode = authCode;
  }

  @Override
  public final Status getStatus() {
      // The status depends only on the auth code: a non-null code gives Status.k and a null code
      // gives Status.o. The scope list plays no part.
      return authCode != null ? Status.k : Status.o;
  }
    

  @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        List scopes = this.scopes;

        int position = SafeParcelWriter.beginObjectHeader(parcel);
        // Field ids 1 and 2 must match the cases in GrantedScopesResultCreator; with the false
        // flag, a null value is left out.
        SafeParcelWriter.writeStringList(parcel,1, scopes, false);
        SafeParcelWriter.writeString(parcel,2, authCode, false);
        SafeParcelWriter.finishObjectHeader(parcel, position);
    }
}
