/*
 * Follows a note from the floating menu to its own window: tapping the menu's firstContainer opens
 * a FloatingNoteView editor, tapping pin_icon saves the typed text as a new note, and the stored
 * note then floats as a FloatingNoteView2 attached to the window.
 */
package com.calrofen.stickynotes.presentation.floatingnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.presentation.floatingnotes.view.FloatingNoteView;
import com.calrofen.stickynotes.presentation.floatingnotes.view.FloatingNoteView2;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.floating.ui.FloatingMenu;
import app.intent.NoteIntents;

@RunWith(RobolectricTestRunner.class)
public class FloatingAddNoteTest {

    @Test
    public void noteAddedFromTheFloatingMenuIsTypedSavedAndFloats() {
        NotesService service = FloatingScreen.startInBackground();
        FloatingScreen.send(service, new Intent(FloatingScreen.context(), NotesService.class).setAction(NoteIntents.ACTION_OPEN_MENU));

        FloatingScreen.overlay(FloatingMenu.class).findViewById(R.id.firstContainer).performClick();
        // Waits so the editor opened by the tap is shown before its visibility is checked.
        FloatingScreen.idle(500);
        FloatingNoteView editor = FloatingScreen.overlay(FloatingNoteView.class);
        assertEquals(View.VISIBLE, editor.getVisibility());
        ((EditText) editor.findViewById(R.id.note_edit_text)).setText("Call the plumber");
        editor.findViewById(R.id.pin_icon).performClick();
        FloatingScreen.idle(500);

        List<Note> stored = FloatingScreen.notes().getAllNotes();
        // No note is inserted before the tap, so exactly one stored note means the save ran once.
        assertEquals(1, stored.size());
        assertEquals("Call the plumber", stored.get(0).getNoteText().getText());
        assertEquals(Note.STATE_NEW, stored.get(0).getStatus());
        List<FloatingNoteView2> floating = FloatingScreen.overlays(FloatingNoteView2.class);
        assertEquals(1, floating.size());
        // Matching ids show that the floating window holds the note just stored.
        assertEquals(stored.get(0).getId(), floating.get(0).getNote().getId());
        assertTrue(floating.get(0).isAttachedToWindow());
    }
}
