/*
 * Covers the two ways a note gets created through CreateNoteActivity: the home screen's add button
 * and a plain-text share into the app. Robolectric only records the intent an activity starts, so
 * each test builds CreateNoteActivity from that intent itself. It then types or receives the text,
 * presses Done, drains the main looper and reads the stored notes back through
 * ProviderNoteRepository.
 */
package com.calrofen.stickynotes.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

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

@RunWith(RobolectricTestRunner.class)
public class CreateNoteActivityTest {

    @Test
    public void noteWrittenFromTheAddButtonIsStored() throws Exception {
        Activity main = StartApp.launch();
        main.findViewById(R.id.add_button).performClick();
        // Robolectric does not launch the started activity, it queues the intent. That is why the
        // next lines build CreateNoteActivity from this exact intent instead of a fresh one.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateNoteActivity.class.getName(), started.getComponent().getClassName());

        CreateNoteActivity create = Robolectric.buildActivity(CreateNoteActivity.class, started).setup().get();
        ((EditText) create.findViewById(R.id.note_text)).setText("Water the plants");
        // A RoboMenuItem with the Done id stands in for the toolbar action, calling the same
        // handler a real tap would.
        create.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        // Runs anything the Done handler posted to the main looper, so the repository query below
        // sees the saved note.
        shadowOf(Looper.getMainLooper()).idle();

        List<?> notes = new ProviderNoteRepository(
                ApplicationProvider.getApplicationContext().getContentResolver()).getAllNotes();
        assertEquals(1, notes.size());
        assertEquals("Water the plants", ((Note) notes.get(0)).getNoteText().getText());
        // Besides storing the note, Done closes the create screen.
        assertTrue(create.isFinishing());
    }

    @Test
    public void textSharedIntoTheAppBecomesANote() {
        // An explicit class plus ACTION_SEND with text/plain mimics a share targeted at this
        // activity, carrying the text in EXTRA_TEXT.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Shared recipe")
                .setClass(ApplicationProvider.getApplicationContext(), CreateNoteActivity.class);
        CreateNoteActivity create = Robolectric.buildActivity(CreateNoteActivity.class, share).setup().get();
        // The shared text is placed in the editor before any user input, which is what then gets
        // saved.
        assertEquals("Shared recipe", ((EditText) create.findViewById(R.id.note_text)).getText().toString());
        create.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        shadowOf(Looper.getMainLooper()).idle();

        List<?> notes = new ProviderNoteRepository(
                ApplicationProvider.getApplicationContext().getContentResolver()).getAllNotes();
        assertEquals("Shared recipe", ((Note) notes.get(0)).getNoteText().getText());
    }
}
