package com.calrofen.stickynotes.presentation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.StartApp;
import com.calrofen.stickynotes.data.database.ProviderNoteRepository;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.data.model.TestNotes;
import com.calrofen.stickynotes.data.model.NoteText;
import com.calrofen.stickynotes.presentation.note.NoteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class NoteActivityTest {

    @Test
    public void tappedNoteOpensAndItsEditIsSaved() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        ProviderNoteRepository repository = new ProviderNoteRepository(
                ApplicationProvider.getApplicationContext().getContentResolver());
        Note note = TestNotes.note("Buy milk", Note.STATE_NEW);
        long id = repository.insertNote(note);

        Activity main = StartApp.launch();
        RecyclerView list = main.findViewById(R.id.notes_recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 320, 480);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.note_container).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NoteActivity.class.getName(), started.getComponent().getClassName());

        NoteActivity open = Robolectric.buildActivity(NoteActivity.class, started).setup().get();
        EditText editor = open.findViewById(R.id.note_text);
        assertEquals("Buy milk", editor.getText().toString());
        editor.setText("Buy oat milk");
        open.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Buy oat milk", repository.getNoteById(id).getNoteText().getText());
    }
}
