/*
 * Reads a Status2 back from a parcel written by Status2.writeToParcel. After validating the
 * header, it loops over tagged fields up to the object's end position and dispatches on each field
 * id. It then checks that reading stopped exactly at the end and builds the object. Fields that
 * are absent stay null or zero.
 */
package app.parcel;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StatusCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);

        PendingIntent resolution = null;
        Bundle extras = null;
        byte[] payload = null;
        int versionCode = 0, statusCode = 0, priority = 0;
        // reads each field by its id; unknown ids are skipped
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    statusCode = SafeParcelReader.readInt(in, header);
                    break;
                case 2:
                    // The resolution is rebuilt through PendingIntent.CREATOR.
                    resolution = (PendingIntent) SafeParcelReader.createParcelable(in, header, PendingIntent.CREATOR);
                    break;
                case 3:
                    priority = SafeParcelReader.readInt(in, header);
                    break;
                case 4:
                    extras = SafeParcelReader.createBundle(in, header);
                    break;
                case 5:
                    payload = SafeParcelReader.createByteArray(in, header);
                    break;
                case 1000:
                    versionCode = SafeParcelReader.readInt(in, header);
                    break;
                default:
                    // Skipping moves past the unknown field's data, so an id this creator does not
                    // recognise does not stop or misalign the loop.
                    SafeParcelReader.skipUnknownField(in, header);
                    break;
            }
        }

        SafeParcelReader.ensureAtEnd(in, end);

        // Constructor order is versionCode, statusCode, resolution, priority, extras, payload,
        // which differs from the id order, so check both when adding a field.
        return new Status2(versionCode, statusCode, resolution, priority, extras, payload);
    }

    @Override
    public final Object[] newArray(int size) {
        // Used when a Parcel reads arrays; returns an array of nulls of the requested size.
        return new Status2[size];
    }
}
