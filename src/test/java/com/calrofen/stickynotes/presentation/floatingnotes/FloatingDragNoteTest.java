/*
 * Drags a floating note and checks that the new position is held both by the view and by the
 * stored note, which stays undocked.
 */
package com.calrofen.stickynotes.presentation.floatingnotes;

import static org.junit.Assert.assertEquals;

import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.presentation.floatingnotes.view.FloatingNoteView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatingDragNoteTest {

    @Test
    public void draggedNoteKeepsItsNewPosition() {
        long id = FloatingScreen.insertNote("Drag me");
        FloatingScreen.startInBackground();
        FloatingNoteView2 noteView = FloatingScreen.overlay(FloatingNoteView2.class);
        assertEquals(40, noteView.getPosX());

        // The finger moves by (60, 50), so the note goes from FloatingScreen.insertNote's (40,
        // 100) to (100, 150).
        FloatingScreen.drag(noteView, 10, 10, 70, 60);

        assertEquals(100, noteView.getPosX());
        assertEquals(150, noteView.getPosY());
        Note stored = FloatingScreen.notes().getNoteById(id);
        assertEquals(100, stored.getPosX());
        assertEquals(150, stored.getPosY());
        assertEquals(false, stored.isDocked());
    }
}
