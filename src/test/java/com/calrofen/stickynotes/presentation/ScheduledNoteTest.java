/*
 * Follows the schedule-note path from the home screen: the primary floating button starts
 * CreateNoteActivity, which opens its schedule picker by itself. The test picks an option in the
 * dialog, types text and presses Done. It then checks that one note was stored with a schedule and
 * that the activity's result reports the added schedule.
 */
package com.calrofen.stickynotes.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.StartApp;
import com.calrofen.stickynotes.data.database.ProviderNoteRepository;
import com.calrofen.stickynotes.data.model.Note;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** Job 3, the "schedule note" start: the home screen's schedule button to a stored scheduled note. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledNoteTest {

    @Test
    public void scheduleButtonOpensThePickerAndTheNoteIsStoredWithItsSchedule() throws Exception {
        Activity main = StartApp.launch();
        // This button leads to the same create activity as the add button; what differs is that
        // the schedule picker opens on its own.
        main.findViewById(R.id.fab_primary).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateNoteActivity.class.getName(), started.getComponent().getClassName());

        CreateNoteActivity create = Robolectric.buildActivity(CreateNoteActivity.class, started).setup().get();
        // The picker is added as a dialog fragment after setup. Draining the looper lets it appear
        // under the "schedule_dialog" tag before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) create.getSupportFragmentManager().findFragmentByTag("schedule_dialog");
        assertNotNull("the schedule picker did not open", picker);
        // The button is found in the dialog's own view tree, not in the activity's.
        picker.getDialog().findViewById(R.id.button_5).performClick();
        // Draining again lets the picker's choice be applied before the text is set and the note
        // saved.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) create.findViewById(R.id.note_text)).setText("Weekly review");
        create.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        shadowOf(Looper.getMainLooper()).idle();

        List<?> notes = new ProviderNoteRepository(
                ApplicationProvider.getApplicationContext().getContentResolver()).getAllNotes();
        assertEquals(1, notes.size());
        Note stored = (Note) notes.get(0);
        assertEquals("Weekly review", stored.getNoteText().getText());
        // A stored schedule shows the choice made in the picker reached the saved note.
        assertNotNull("no schedule stored", stored.getNoteSchedule());
        // The result intent's "addedSchedule" extra tells the caller a schedule was added; false
        // is the default if the extra is missing.
        assertTrue(shadowOf(create).getResultIntent().getBooleanExtra("addedSchedule", false));
    }
}
