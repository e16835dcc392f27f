/*
 * Rebuilds a SignInResult from a Parcel in SafeParcel layout. The loop reads field headers up to
 * the end position in the object header. Version and status codes default to 0 when absent, so a
 * missing status decodes as Status.k. The intent stays null if absent, and unknown fields are
 * skipped.
 */
package signin.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInResultCreator implements Parcelable.Creator {
  public final Object createFromParcel(Parcel parcel) {
    int parcelable = SafeParcelReader.validateObjectHeader(parcel);
    int versionCode = 0;
    int statusCode = 0;
    Intent resolutionIntent = null;
    while (parcel.dataPosition() < parcelable) {
      int fieldHeader = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(fieldHeader)) {
        case 1:
          versionCode = SafeParcelReader.readInt(parcel, fieldHeader);
          break;
        case 2:
          statusCode = SafeParcelReader.readInt(parcel, fieldHeader);
          break;
        case 3:
          resolutionIntent =
              SafeParcelReader.createParcelable(parcel, fieldHeader, Intent.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, fieldHeader);
          break;
      }
    }
    // Fails unless reading stopped exactly at the object's end.
    SafeParcelReader.ensureAtEnd(parcel, parcelable);
    return new SignInResult(versionCode, statusCode, resolutionIntent);
  }

  public final Object[] newArray(int size) {
    return new SignInResult[size];
  }
}
