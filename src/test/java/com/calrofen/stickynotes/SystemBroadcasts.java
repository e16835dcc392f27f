package com.calrofen.stickynotes;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.util.List;

/**
 * Delivers a broadcast the way the system does: to the receivers the manifest declares for it
 * (Robolectric does not register this app's manifest receivers itself), then lets the main looper run.
 */
public final class SystemBroadcasts {
    private SystemBroadcasts() {
    }

    public static void deliver(Context context, Intent intent) throws Exception {
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertFalse("no manifest receiver for " + intent, receivers.isEmpty());
        for (ResolveInfo info : receivers) {
            BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(info.activityInfo.name)
                    .getDeclaredConstructor().newInstance();
            // As the system does, so goAsync() works in the receiver.
            receiver.setPendingResult(new BroadcastReceiver.PendingResult(0, null, null,
                    BroadcastReceiver.PendingResult.TYPE_UNREGISTERED, false, false, null, 0, 0));
            receiver.onReceive(context, new Intent(intent));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fires a broadcast PendingIntent (an alarm's operation) as the alarm manager does at its time. */
    public static void fire(Context context, PendingIntent pendingIntent) throws Exception {
        deliver(context, shadowOf(pendingIntent).getSavedIntent());
    }
}
