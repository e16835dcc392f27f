/*
 * Without the overlay permission, starting the service adds no overlay window and the service
 * stops itself. The toolbar notification's tap intent opens the system overlay-permission screen,
 * and the main screen's permission_button asks for the same screen for this package.
 */
package com.calrofen.stickynotes.presentation.floatingnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class NotesServiceWithoutPermissionTest {

    @Test
    public void withoutOverlayPermissionNoNoteFloatsAndTheAppAsksForIt() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        Context context = FloatingScreen.context();
        // A stored note shows that the empty overlay list comes from the missing permission, not
        // from having nothing to show.
        FloatingScreen.insertNote("Cannot float");

        NotesService service = Robolectric.buildService(NotesService.class,
                NotesService.createStartFromAppIntent(context)).create().startCommand(0, 1).get();
        FloatingScreen.idle(500);

        assertTrue(FloatingScreen.overlays().isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
        Notification toolbar = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1234);
        // The intent saved in the notification's PendingIntent is read through its Robolectric
        // shadow to see where a tap leads.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(toolbar.contentIntent).getSavedIntent().getAction());

        Activity main = StartApp.launch();
        main.findViewById(R.id.permission_button).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.getAction());
        // The request names this package as a package: URI, so the settings screen opens for this
        // app.
        assertEquals("package:" + context.getPackageName(), request.getDataString());
    }
}
