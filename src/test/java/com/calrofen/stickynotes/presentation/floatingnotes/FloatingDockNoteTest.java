/*
 * Drags a floating note off the left edge so it docks, then taps its content_frame so it undocks,
 * checking the view's sticky flag and the stored docked flag and x position after each step.
 */
package com.calrofen.stickynotes.presentation.floatingnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.presentation.floatingnotes.view.FloatingNoteView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatingDockNoteTest {

    @Test
    public void noteDraggedPastTheLeftEdgeDocksAndATapUndocksIt() {
        long id = FloatingScreen.insertNote("Dock me");
        NotesService service = FloatingScreen.startInBackground();
        FloatingNoteView2 noteView = FloatingScreen.overlay(FloatingNoteView2.class);

        // The finger moves 250 pixels left from a note stored at x 40, which would put it at x
        // -210, past the left edge; docking stores x 0 instead.
        FloatingScreen.drag(noteView, 250, 10, 0, 10);

        assertTrue(noteView.isSticky());
        Note docked = FloatingScreen.notes().getNoteById(id);
        assertTrue(docked.isDocked());
        assertEquals(0, docked.getPosX());

        noteView.findViewById(R.id.content_frame).performClick();
        FloatingScreen.idle(1000);

        assertFalse(noteView.isSticky());
        Note undocked = FloatingScreen.notes().getNoteById(id);
        assertFalse(undocked.isDocked());
        // Undocking puts the note at a quarter of the display width, truncated to an int; on a
        // 400-pixel-wide display that is x 100.
        assertEquals((int) (service.getResources().getDisplayMetrics().widthPixels * 0.25), undocked.getPosX());
    }
}
