/*
 * Checks that the stick settings screen writes the values AppSettings reads. The test clicks two
 * radio buttons and a check box, sets the seek bar to 128, and reads the five resulting values
 * through a new AppSettings. It then inserts a docked note, starts the floating notes service, and
 * checks that the note's attach icon is as wide as the small note width.
 */
package com.calrofen.stickynotes.presentation.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import androidx.test.core.app.ApplicationProvider;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.data.model.TestNotes;
import com.calrofen.stickynotes.presentation.floatingnotes.FloatingScreen;
import com.calrofen.stickynotes.presentation.floatingnotes.view.FloatingNoteView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import settings.AppSettings;
import settings.DeviceStorage;

@RunWith(RobolectricTestRunner.class)
public class StickSettingsTest {

    @Test
    public void stickSettingsWriteWhatTheFloatingNotesRead() {
        Context context = ApplicationProvider.getApplicationContext();
        Activity screen = Robolectric.buildActivity(StickSettingsActivity.class,
                new Intent(context, StickSettingsActivity.class)).setup().get();

        screen.findViewById(R.id.radio_a).performClick();
        screen.findViewById(R.id.radio_e).performClick();
        screen.findViewById(R.id.check_box_b).performClick();
        ((SeekBar) screen.findViewById(R.id.seek_bar)).setProgress(128);

        // FloatingNotesWindow reads these through AppSettings for each note it lays out.
        AppSettings settings = new AppSettings(context, new DeviceStorage());
        // Together, the three clicks and the seek bar yield these five values.
        assertFalse(settings.isStickToRight());
        assertEquals(2, settings.getStickSize());
        assertTrue(settings.isEdgeOffsetEnabled());
        assertTrue(settings.isDoubleEdgeOffset());
        assertEquals(128, settings.getStickAlpha());

        // The small stick gives a docked floating note the small width.
        Note note = TestNotes.note("Docked", Note.STATE_NEW);
        // Only a docked note shows the attach icon whose width is checked.
        note.setDocked(true);
        FloatingScreen.notes().insertNote(note);
        FloatingScreen.startInBackground();
        View attached = FloatingScreen.overlay(FloatingNoteView2.class).findViewById(R.id.attach_icon);
        // Compared in pixels, since getDimensionPixelSize and the layout params width both use
        // pixels.
        assertEquals(context.getResources().getDimensionPixelSize(R.dimen.note_width_small),
                attached.getLayoutParams().width);
    }
}
