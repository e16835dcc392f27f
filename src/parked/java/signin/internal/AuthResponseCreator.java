/*
 * Rebuilds an AuthResponse from a Parcel in SafeParcel layout. The object header gives the end
 * position, and the loop reads field headers until that point, dispatching on each field id. A
 * field missing from the parcel keeps its default of 0 or null. Unknown ids are skipped, so extra
 * fields from another writer do not break reading.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.T_2;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import connection.ConnectionResult;

public final class AuthResponseCreator implements Parcelable.Creator {
  public final Object createFromParcel(Parcel parcel) {
    int parcelable = SafeParcelReader.validateObjectHeader(parcel);
    int versionCode = 0;
    ConnectionResult connectionResult = null;
    T_2 accountInfo = null;

    while (parcel.dataPosition() < parcelable) {
      int fieldHeader = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(fieldHeader)) {
        case 1:
          versionCode = SafeParcelReader.readInt(parcel, fieldHeader);
          break;
        case 2:
          connectionResult =
              (ConnectionResult)
                  SafeParcelReader.createParcelable(
                      parcel, fieldHeader, ConnectionResult.CREATOR);
          break;
        case 3:
          accountInfo =
              (T_2)
                  SafeParcelReader.createParcelable(
                      parcel, fieldHeader, T_2.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, fieldHeader);
          break;
      }
    }
    // Fails unless reading stopped exactly at the end position from the header.
    SafeParcelReader.ensureAtEnd(parcel, parcelable);
    return new AuthResponse(
        versionCode, connectionResult, accountInfo);
  }

  /**
   * Returns a correctly typed array, as Parcelable.Creator requires.
   */
  public final Object[] newArray(int size) {
    return new AuthResponse[size];
  }
}
