/*
 * Status value written in safe-parcel form. writeToParcel tags each field with a numeric id, and
 * CREATOR, a StatusCreator, reads the same ids back into a new Status2.
 */
package app.parcel;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.internal.AbstractSafeParcelable;
import app.parcel.internal.ParcelWriter;

public class Status2 extends AbstractSafeParcelable {
    public static final Parcelable.Creator<Status2> CREATOR = new StatusCreator();
    public final int statusCode;
    public final int priority;
    public final byte[] payload;
    public final PendingIntent resolution;
    final int versionCode;
    final Bundle extras;

    Status2(int versionCode, int statusCode, PendingIntent resolution, int priority, Bundle extras, byte[] payload) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.priority = priority;
        this.extras = extras;
        this.payload = payload;
        this.resolution = resolution;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // start marks this object's header, which finishObjectHeader closes after all fields are
        // written, so every field write must sit between the two calls.
        int start = ParcelWriter.beginObjectHeader(dest);
        // Ids 1 to 5 and 1000 must match the cases in StatusCreator; a renumbered id would be
        // skipped as unknown on read and its field left at its default.
        ParcelWriter.writeInt(dest, 1, statusCode);
        ParcelWriter.writeParcelable(dest, 2, resolution, flags, false);
        ParcelWriter.writeInt(dest, 3, priority);
        ParcelWriter.writeBundle(dest, 4, extras, false);
        ParcelWriter.writeByteArray(dest, 5, payload, false);
        ParcelWriter.writeInt(dest, 1000, versionCode);
        ParcelWriter.finishObjectHeader(dest, start);
    }
}
