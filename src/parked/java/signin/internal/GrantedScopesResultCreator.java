/*
 * Rebuilds a GrantedScopesResult from a SafeParcel-encoded Parcel by reading fields up to the end
 * position in its header. Field 1 is the scope string list and field 2 is the auth code. Either
 * one stays null if absent, and unknown fields are skipped.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class GrantedScopesResultCreator implements Parcelable.Creator {
  public final Object createFromParcel(Parcel parcel) {
    int parcelable = SafeParcelReader.validateObjectHeader(parcel);
    ArrayList scopes = null;
    String authCode = null;

    while (parcel.dataPosition() < parcelable) {
      int fieldHeader = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(fieldHeader)) {
        case 1:
            scopes = SafeParcelReader.createStringList(parcel, fieldHeader);
          break;
        case 2:
            authCode = SafeParcelReader.createString(parcel, fieldHeader);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, fieldHeader);
          break;
      }
    }
    // Fails unless reading stopped exactly at the object's end.
    SafeParcelReader.ensureAtEnd(parcel, parcelable);
    return new GrantedScopesResult(scopes, authCode);
  }

  public final Object[] newArray(int size) {
    return new GrantedScopesResult[size];
  }
}
