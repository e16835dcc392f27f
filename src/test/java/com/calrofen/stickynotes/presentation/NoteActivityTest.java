/*
 * Opens a stored note by tapping its row in the home list, then checks what NoteActivity shows and
 * saves. openFromTheList launches the home screen, gives the list a size so its rows bind, taps
 * the chosen row's note container and builds NoteActivity from the recorded intent. One test edits
 * the text and checks that leaving with back stores it. The other stores a note whose reminder and
 * schedule have no expression and checks that no date title appears.
 */
package com.calrofen.stickynotes.presentation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.StartApp;
import com.calrofen.stickynotes.data.database.ProviderNoteRepository;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.data.model.TestNotes;
import com.calrofen.stickynotes.data.model.NoteText;
import com.calrofen.stickynotes.data.model.Reminder;
import com.calrofen.stickynotes.data.model.Schedule;
import com.calrofen.stickynotes.presentation.note.NoteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class NoteActivityTest {

    /**
     * Both tests call this on position 0, the single note they store.
     */
    private static NoteActivity openFromTheList(int position) throws Exception {
        Activity main = StartApp.launch();
        RecyclerView list = main.findViewById(R.id.notes_recycler_view);
        // Measuring and laying out the list at a fixed 320 by 480 creates row view holders;
        // without a size, findViewHolderForAdapterPosition would find none.
        list.measure(0, 0);
        list.layout(0, 0, 320, 480);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.note_container).performClick();
        // The tap only records an intent; the assertion confirms it targets NoteActivity before
        // that intent is used to build the activity.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NoteActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(NoteActivity.class, started).setup().get();
    }

    @Test
    public void tappedNoteOpensAndItsEditIsSaved() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        ProviderNoteRepository repository = new ProviderNoteRepository(
                ApplicationProvider.getApplicationContext().getContentResolver());
        Note note = TestNotes.note("Buy milk", Note.STATE_NEW);
        long id = repository.insertNote(note);

        NoteActivity open = openFromTheList(0);
        EditText editor = open.findViewById(R.id.note_text);
        assertEquals("Buy milk", editor.getText().toString());
        editor.setText("Buy oat milk");
        // Back alone, with no explicit save action, is enough for the edit to be stored.
        open.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        // The check goes by the inserted id, so it reads this exact row rather than whatever the
        // list shows.
        assertEquals("Buy oat milk", repository.getNoteById(id).getNoteText().getText());
    }

    @Test
    public void migratedReminderAndScheduleWithoutATimeShowNoDate() throws Exception {
        // A version-13 reminder or schedule row with time 0 is migrated with no expression.
        ShadowSettings.setCanDrawOverlays(true);
        Note note = TestNotes.note("Old note", Note.STATE_NEW);
        // A bare Reminder and Schedule with no expression set, the shape the comment above
        // describes.
        note.setNoteReminder(new Reminder());
        note.setNoteSchedule(new Schedule());
        new ProviderNoteRepository(ApplicationProvider.getApplicationContext().getContentResolver())
                .insertNote(note);

        NoteActivity open = openFromTheList(0);
        assertEquals("Old note", ((EditText) open.findViewById(R.id.note_text)).getText().toString());
        // With no time to show, the date title is hidden entirely (GONE), not shown empty.
        assertEquals(View.GONE, open.findViewById(R.id.title_text).getVisibility());
    }
}
