/*
 * Checks the alert raised when floating notes stay hidden. The visibility alert preferences are
 * written directly, a note is inserted, and NotesService is started in the background and told to
 * hide the notes; the alarm this sets must target NotesVisibilityAlertService. Running that
 * service must post notification 200 with two actions, and sending the second action's intent back
 * to NotesService must cancel it.
 */
package com.calrofen.stickynotes.presentation.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import analytics.SettingsTypes.NoteEntryPoint;
import app.intent.NoteIntents;
import settings.DeviceStorage;

import com.calrofen.stickynotes.presentation.floatingnotes.FloatingScreen;
import com.calrofen.stickynotes.presentation.floatingnotes.NotesService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotesVisibilityAlertServiceTest {

    @Test
    public void hiddenNotesRaiseTheAlertNotificationAndItsDismissRemovesIt() {
        Context context = FloatingScreen.context();
        // commit writes synchronously, so the values are stored before the service reads them.
        new DeviceStorage().getPreferences(context).edit()
                .putString("visibility_alert_mode", "1").putString("visibility_alert_time", "30").commit();
        FloatingScreen.insertNote("Hidden for a while");
        NotesService service = FloatingScreen.startInBackground();
        // Toggling visibility from the floating menu hides the note and sets the alert alarm.
        FloatingScreen.send(service, NoteIntents.Companion.serviceToggleVisibilityIntent(context, NoteEntryPoint.floating_menu));

        // peekNextScheduledAlarm leaves the alarm in place; getSavedIntent gives the intent
        // wrapped in its PendingIntent.
        Intent alarm = shadowOf(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(NotesVisibilityAlertService.class.getName(), alarm.getComponent().getClassName());
        // handleIntent runs the IntentService's work on the test thread, so the notification
        // exists when the next line runs.
        Robolectric.buildIntentService(NotesVisibilityAlertService.class, alarm).create().handleIntent();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looked up by the same id that the check at the end expects to be gone.
        Notification alert = shadowOf(manager).getNotification(200);
        assertNotNull(alert);
        assertEquals(2, alert.actions.length);

        // The dismiss action is the second of the two actions.
        Intent dismiss = shadowOf(alert.actions[1].actionIntent).getSavedIntent();
        assertEquals(NoteIntents.ACTION_DISMISS_VISIBILITY_ALERT, dismiss.getAction());
        FloatingScreen.send(service, dismiss);

        // getNotification returns null once nothing is posted under that id.
        assertNull(shadowOf(manager).getNotification(200));
    }
}
