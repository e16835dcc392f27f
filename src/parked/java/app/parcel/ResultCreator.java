/*
 * Rebuilds a ResultData from a safe-parcel stream. It validates the object header to learn where
 * the object ends, reads tagged fields up to that position, and passes them to the ResultData
 * constructor. Fields missing from the parcel keep their defaults: null for the string, array and
 * bundle, and zero for the numbers.
 */
package app.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        // end is the parcel position just past this object, and the loop stops there.
        int end = SafeParcelReader.validateObjectHeader(in);

        String poi = null;
        int code = 0, versionCode = 0;
        long wx = 0;
        byte[] bytes = null;
        Bundle bundle = null;
        // reads each field by its id; unknown ids are skipped
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    poi = SafeParcelReader.createString(in, header);
                    break;
                case 2:
                    code = SafeParcelReader.readInt(in, header);
                    break;
                case 3:
                    wx = SafeParcelReader.readLong(in, header);
                    break;
                case 4:
                    bytes = SafeParcelReader.createByteArray(in, header);
                    break;
                case 5:
                    bundle = SafeParcelReader.createBundle(in, header);
                    break;
                // Field 1000 holds the version code, which is passed to the constructor first
                // despite its high id.
                case 1000:
                    versionCode = SafeParcelReader.readInt(in, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, header);
                    break;
            }
        }

        // Fails if reading did not stop exactly at end.
        SafeParcelReader.ensureAtEnd(in, end);

        return new ResultData(versionCode, poi, code, wx, bytes, bundle);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ResultData[size];
    }
}
