/*
 * Rebuilds a ResolveAccountRequest from a Parcel in SafeParcel layout. The object header gives the
 * end position, and the loop reads field headers up to it. Field 1 is the version code, which
 * defaults to 0. Field 2 is the account, decoded with Q_2.CREATOR, which stays null if absent.
 * Unknown fields are skipped.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Q_2;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResolveAccountRequestCreator
    implements Parcelable.Creator {
  public final Object createFromParcel(Parcel parcel) {
    int parcelable = SafeParcelReader.validateObjectHeader(parcel);
    int versionCode = 0;
    Q_2 account = null;

    while (parcel.dataPosition() < parcelable) {
      int fieldHeader = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(fieldHeader)) {
        case 1:
          versionCode = SafeParcelReader.readInt(parcel, fieldHeader);
          break;
        case 2:
          account =
              (Q_2)
                  SafeParcelReader.createParcelable(
                      parcel, fieldHeader, Q_2.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, fieldHeader);
          break;
      }
    }
    // Fails unless reading stopped exactly at the object's end.
    SafeParcelReader.ensureAtEnd(parcel, parcelable);
    return new ResolveAccountRequest(
        versionCode, account);
  }

  public final Object[] newArray(int size) {
    return new ResolveAccountRequest[size];
  }
}
