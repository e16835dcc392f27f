package com.calrofen.stickynotes.presentation.floatingnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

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
        new DeviceStorage().getPreferences(context).edit()
                .putString("visibility_alert_mode", "0").putString("visibility_alert_time", "30").commit();
        FloatingScreen.insertNote("Now you see me");
        NotesService service = FloatingScreen.startInBackground();
        assertEquals(1, FloatingScreen.overlays(FloatingNoteView2.class).size());

        FloatingScreen.send(service, FloatingScreen.throughDummyActivity(
                NoteIntents.Companion.dummyToggleVisibilityIntent(context, NoteEntryPoint.notification)));

        assertFalse(service.notesVisible);
        assertEquals(0, FloatingScreen.overlays(FloatingNoteView2.class).size());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        Intent alert = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NoteIntents.ACTION_TOGGLE_VISIBILITY, alert.getAction());

        FloatingScreen.send(service, alert);

        assertTrue(service.notesVisible);
        assertEquals(1, FloatingScreen.overlays(FloatingNoteView2.class).size());
    }
}
