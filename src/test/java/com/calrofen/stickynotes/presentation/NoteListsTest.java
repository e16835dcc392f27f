/*
 * Checks that the home list and the drawer's "all notes" list filter notes differently. One note
 * is stored in the new state and one in the active state. The home list shows only one of them,
 * while the all-notes fragment placed in the content frame shows both.
 */
package com.calrofen.stickynotes.presentation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.StartApp;
import com.calrofen.stickynotes.data.database.ProviderNoteRepository;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.data.model.TestNotes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import notelist.AllNotesFragment;

@RunWith(RobolectricTestRunner.class)
public class NoteListsTest {

    /**
     * Stores a note in whatever state the caller passes, so the test controls which list each note
     * belongs to.
     */
    private static void insert(ProviderNoteRepository repository, String text, int status) {
        Note note = TestNotes.note(text, status);
        repository.insertNote(note);
    }

    @Test
    public void allNotesItemListsFloatingAndArchivedNotes() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        ProviderNoteRepository repository = new ProviderNoteRepository(
                ApplicationProvider.getApplicationContext().getContentResolver());
        // The note text names the list it is meant for. The new-state note is the one counted on
        // the home list and the active-state note is the archived one; the home count of 1 shows
        // the active note is left out there.
        insert(repository, "Floating", Note.STATE_NEW);
        insert(repository, "Archived", Note.STATE_ACTIVE);

        MainActivity main = (MainActivity) StartApp.launch();
        RecyclerView home = main.findViewById(R.id.notes_recycler_view);
        assertEquals(1, home.getAdapter().getItemCount());

        main.selectMenuItem(R.id.nav_option_all_notes);
        // The menu choice swaps fragments through a transaction. Draining the main looper lets it
        // finish before the content frame is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals(AllNotesFragment.class, shown.getClass());
        RecyclerView all = shown.getView().findViewById(R.id.notes_recycler_view);
        // Both notes appear here: 2 rows against the home list's 1.
        assertEquals(2, all.getAdapter().getItemCount());
    }
}
