/*
 * A seven-line floating note first shows four lines with its share_icon view visible, and tapping
 * share_icon shows all seven. Tapping the text then starts editing, and the new text is saved when
 * pin_icon is tapped.
 */
package com.calrofen.stickynotes.presentation.floatingnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.presentation.floatingnotes.view.FloatingNoteView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatingExpandEditNoteTest {

    @Test
    public void longNoteExpandsAndItsEditIsSaved() {
        long id = FloatingScreen.insertNote("one\ntwo\nthree\nfour\nfive\nsix\nseven");
        FloatingScreen.startInBackground();
        FloatingNoteView2 noteView = FloatingScreen.overlay(FloatingNoteView2.class);
        TextView text = noteView.findViewById(R.id.status_text);
        View expand = noteView.findViewById(R.id.share_icon);
        assertEquals(4, text.getLineCount());
        assertEquals(View.VISIBLE, expand.getVisibility());
        // Before editing, the text shows only in status_text; note_edit_text stays GONE.
        assertEquals(View.GONE, noteView.findViewById(R.id.note_edit_text).getVisibility());

        expand.performClick();
        FloatingScreen.idle(200);
        assertEquals(7, text.getLineCount());

        text.performClick();
        FloatingScreen.idle(500);
        assertTrue(noteView.isEditing());
        // pin_icon must get a width in the expanded window, or a user could not tap it to finish
        // editing.
        assertTrue("the done button has no room", noteView.findViewById(R.id.pin_icon).getWidth() > 0);
        ((EditText) noteView.findViewById(R.id.note_edit_text)).setText("one line now");
        noteView.findViewById(R.id.pin_icon).performClick();
        FloatingScreen.idle(500);

        assertEquals(false, noteView.isEditing());
        // The saved text is read back from the store, not from the view.
        assertEquals("one line now", FloatingScreen.notes().getNoteById(id).getNoteText().getText());
    }
}
