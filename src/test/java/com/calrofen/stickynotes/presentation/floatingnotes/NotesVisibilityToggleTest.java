/*
 * Hides the floating notes with the toolbar toggle sent through DummyActivity, then delivers the
 * alarm intent scheduled by the hide and checks that the notes come back. Each step checks
 * notesVisible, the FloatingNoteView2 windows and the drawable on the toolbar's toggle button.
 */
package com.calrofen.stickynotes.presentation.floatingnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.app.Notification;
import android.app.NotificationManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calrofen.stickynotes.R;

import analytics.SettingsTypes.NoteEntryPoint;
import app.intent.NoteIntents;
import settings.DeviceStorage;

import com.calrofen.stickynotes.presentation.floatingnotes.view.FloatingNoteView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NotesVisibilityToggleTest {

    @Test
    public void toolbarToggleHidesTheNotesAndTheyComeBackWhenTheAlertFires() {
        Context context = FloatingScreen.context();
        // Written with commit, which writes synchronously, before the service starts; with these
        // values set the hide schedules an alarm.
        new DeviceStorage().getPreferences(context).edit()
                .putString("visibility_alert_mode", "0").putString("visibility_alert_time", "30").commit();
        FloatingScreen.insertNote("Now you see me");
        NotesService service = FloatingScreen.startInBackground();
        assertEquals(1, FloatingScreen.overlays(FloatingNoteView2.class).size());

        FloatingScreen.send(service, FloatingScreen.throughDummyActivity(
                NoteIntents.Companion.dummyToggleVisibilityIntent(context, NoteEntryPoint.notification)));

        assertFalse(service.notesVisible);
        assertEquals(0, FloatingScreen.overlays(FloatingNoteView2.class).size());
        // While the notes are hidden the toggle shows the play drawable; once they are shown again
        // it shows pause.
        assertEquals(R.drawable.note_tool_play_icon, toolbarToggleIcon(context));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        // The alarm's PendingIntent is opened to get the intent it would deliver.
        Intent alert = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NoteIntents.ACTION_TOGGLE_VISIBILITY, alert.getAction());

        // Time is not advanced to the alarm; its intent is handed to the service directly instead.
        FloatingScreen.send(service, alert);

        assertTrue(service.notesVisible);
        assertEquals(1, FloatingScreen.overlays(FloatingNoteView2.class).size());
        assertEquals(R.drawable.note_tool_pause_icon, toolbarToggleIcon(context));
    }

    /** The icon the toolbar notification shows on its show/hide button. */
    private static int toolbarToggleIcon(Context context) {
        // The RemoteViews are inflated so the ImageView's drawable can be traced back to its
        // resource id through Robolectric's shadow.
        Notification toolbar = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1234);
        View shown = toolbar.contentView.apply(context, new FrameLayout(context));
        return shadowOf(((ImageView) shown.findViewById(R.id.note_toggle_view_icon)).getDrawable()).getCreatedFromResId();
    }
}
