/*
 * Drops a floating note on the trash overlay and checks that its stored status becomes
 * Note.STATE_ACTIVE and its window goes away. It then taps title_label on the FloatingWindowView
 * message card and checks that the note is back at Note.STATE_NEW with one window again.
 */
package com.calrofen.stickynotes.presentation.floatingnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.presentation.floatingnotes.view.FloatingNoteView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.floating.ui.FloatingWindowView;
import app.floating.widgets.FloatingArchiveView;

@RunWith(RobolectricTestRunner.class)
public class FloatingArchiveNoteTest {

    @Test
    public void noteDroppedOnTheTrashIsArchivedAndUndoBringsItBack() {
        long id = FloatingScreen.insertNote("Throw me away");
        FloatingScreen.startInBackground();
        FloatingNoteView2 noteView = FloatingScreen.overlay(FloatingNoteView2.class);
        FloatingArchiveView trash = FloatingScreen.overlay(FloatingArchiveView.class);
        Integer[] region = trash.getRegion();
        // The drop point is the centre of the trash region, with entries 0 and 2 as the x bounds
        // and 1 and 3 as the y bounds; a region of {100, 400, 200, 500} gives (150, 450).
        int trashX = (region[0] + region[2]) / 2;
        int trashY = (region[1] + region[3]) / 2;
        // An unmeasured trash would give y 0 here, and the drag below would then test nothing.
        assertTrue("the trash has no size on screen", trashY > 0);

        FloatingScreen.drag(noteView, 10, 10, trashX, trashY);

        assertEquals(Note.STATE_ACTIVE, FloatingScreen.notes().getNoteById(id).getStatus());
        assertEquals(0, FloatingScreen.overlays(FloatingNoteView2.class).size());

        FloatingWindowView messageCard = FloatingScreen.overlay(FloatingWindowView.class);
        assertTrue(messageCard.isShowing());
        messageCard.findViewById(R.id.title_label).performClick();
        FloatingScreen.idle(500);

        assertEquals(Note.STATE_NEW, FloatingScreen.notes().getNoteById(id).getStatus());
        assertEquals(1, FloatingScreen.overlays(FloatingNoteView2.class).size());
        assertEquals(id, FloatingScreen.overlay(FloatingNoteView2.class).getNote().getId());
    }
}
