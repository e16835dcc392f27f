/*
 * Sends the stick-notes action through DummyActivity, as the notification buttons do, and checks
 * that every floating note turns sticky and that both stored notes are docked at the same x but
 * different y.
 */
package com.calrofen.stickynotes.presentation.floatingnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import analytics.SettingsTypes.NoteEntryPoint;
import app.intent.NoteIntents;

import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.presentation.floatingnotes.view.FloatingNoteView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatingStickAllNotesTest {

    @Test
    public void stickFromTheToolbarDocksEveryNoteToTheEdge() {
        long first = FloatingScreen.insertNote("First");
        long second = FloatingScreen.insertNote("Second");
        NotesService service = FloatingScreen.startInBackground();
        // Both notes start at insertNote's (40, 100), so they overlap before the stick.
        assertEquals(2, FloatingScreen.overlays(FloatingNoteView2.class).size());

        FloatingScreen.send(service, FloatingScreen.throughDummyActivity(
                NoteIntents.Companion.dummyStickNotesIntent(FloatingScreen.context(), NoteEntryPoint.notification)));
        FloatingScreen.idle(1000);

        for (FloatingNoteView2 noteView : FloatingScreen.overlays(FloatingNoteView2.class)) {
            assertTrue(noteView.isSticky());
        }
        Note one = FloatingScreen.notes().getNoteById(first);
        Note two = FloatingScreen.notes().getNoteById(second);
        assertTrue(one.isDocked());
        assertTrue(two.isDocked());
        assertEquals(one.getPosX(), two.getPosX());
        // Different y values show that docking spread the two overlapping notes apart along the
        // edge.
        assertTrue(one.getPosY() != two.getPosY());
    }
}
