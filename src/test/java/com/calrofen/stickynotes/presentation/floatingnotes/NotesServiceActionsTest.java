/*
 * Drives NotesService with the intents its notification and the app send, then checks the
 * notesVisible flag, scheduled alarms, overlay windows and stored notes. One test starts the
 * service from the app so it counts as foreground; the others use
 * FloatingScreen.startInBackground. The cases are a toggle ignored in the foreground, a hide that
 * schedules nothing followed by an add that shows the notes again, an empty new note dropped on
 * back, and a reload that picks up a note inserted after start.
 */
package com.calrofen.stickynotes.presentation.floatingnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import analytics.SettingsTypes.NoteEntryPoint;
import app.intent.NoteIntents;

import com.calrofen.stickynotes.presentation.floatingnotes.view.FloatingNoteView;
import com.calrofen.stickynotes.presentation.floatingnotes.view.FloatingNoteView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class NotesServiceActionsTest {

    /**
     * The tests use this only to check that no visibility alert was scheduled.
     */
    private static AlarmManager alarms() {
        return (AlarmManager) FloatingScreen.context().getSystemService(Context.ALARM_SERVICE);
    }

    @Test
    public void notificationActionsAreIgnoredWhileTheAppIsInTheForeground() {
        ShadowSettings.setCanDrawOverlays(true);
        Context context = FloatingScreen.context();
        // Unlike the boot intent used by startInBackground, the start-from-app intent has the
        // service treat the app as foreground.
        NotesService service = Robolectric.buildService(NotesService.class,
                NotesService.createStartFromAppIntent(context)).create().startCommand(0, 1).get();

        FloatingScreen.send(service, NoteIntents.Companion.serviceToggleVisibilityIntent(context, NoteEntryPoint.notification));

        // The notification toggle changed nothing: the notes are still shown and no alarm is set.
        assertTrue(service.notesVisible);
        assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
    }

    @Test
    public void hidingWithTheAlertOffSchedulesNothingAndAddingANoteShowsTheNotesAgain() {
        FloatingScreen.insertNote("Back again");
        NotesService service = FloatingScreen.startInBackground();
        Context context = FloatingScreen.context();
        // No alert preference is written in this test, so hiding schedules no alarm.
        FloatingScreen.send(service, NoteIntents.Companion.serviceToggleVisibilityIntent(context, NoteEntryPoint.notification));
        assertFalse(service.notesVisible);
        assertNull(shadowOf(alarms()).peekNextScheduledAlarm());

        // Adding a note while hidden shows the notes again: the stored note floats and the
        // new-note editor is visible.
        FloatingScreen.send(service, NoteIntents.Companion.serviceAddNoteIntent(context, NoteEntryPoint.notification));

        assertTrue(service.notesVisible);
        assertEquals(1, FloatingScreen.overlays(FloatingNoteView2.class).size());
        assertEquals(View.VISIBLE, FloatingScreen.overlay(FloatingNoteView.class).getVisibility());
    }

    @Test
    public void emptyNewNoteIsDroppedOnBack() {
        NotesService service = FloatingScreen.startInBackground();
        FloatingScreen.send(service, NoteIntents.Companion.serviceAddNoteIntent(FloatingScreen.context(), NoteEntryPoint.notification));
        FloatingNoteView editor = FloatingScreen.overlay(FloatingNoteView.class);

        // Only the key-up of back is sent; the assertions below show the editor closes on it
        // alone.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        FloatingScreen.idle(300);

        assertEquals(View.GONE, editor.getVisibility());
        // Nothing was typed, so nothing is stored and no floating note is made.
        assertEquals(0, FloatingScreen.notes().getAllNotes().size());
        assertEquals(0, FloatingScreen.overlays(FloatingNoteView2.class).size());
    }

    @Test
    public void reloadShowsANoteStoredElsewhere() {
        NotesService service = FloatingScreen.startInBackground();
        assertEquals(0, FloatingScreen.overlays(FloatingNoteView2.class).size());
        // Inserted after the service has loaded its notes, so the note appears only once the
        // reload intent has the service read the store again.
        long id = FloatingScreen.insertNote("Written in the app");

        FloatingScreen.send(service, NotesService.createReloadIntent(FloatingScreen.context()));

        assertEquals(1, FloatingScreen.overlays(FloatingNoteView2.class).size());
        assertEquals(id, FloatingScreen.overlay(FloatingNoteView2.class).getNote().getId());
    }
}
