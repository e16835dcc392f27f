/*
 * Puts a floating note into editing, opens the colour sheet with check_icon and the icon sheet
 * with reminder_icon, makes a choice in each through the sheet's callback, and taps pin_icon to
 * save. The chosen background and icon are then read back from the store. Each choice is a free
 * item that differs from the note's current one, so the test does not depend on item order in a
 * sheet.
 */
package com.calrofen.stickynotes.presentation.floatingnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.data.model.NoteBackground;
import com.calrofen.stickynotes.data.model.NoteBackgroundProvider;
import com.calrofen.stickynotes.presentation.floatingnotes.view.FloatingNoteView2;
import com.calrofen.stickynotes.widget.picker.ColorPickerView;
import com.calrofen.stickynotes.widget.picker.IconPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.floating.ui.PickerSheet;
import pelnenix.NoteIcon;
import pelnenix.NoteIconPack;
import pelnenix.NoteIconProvider;

@RunWith(RobolectricTestRunner.class)
public class FloatingNotePickersTest {

    @Test
    public void colourAndIconPickedOnAFloatingNoteAreSaved() {
        long id = FloatingScreen.insertNote("Paint me");
        FloatingScreen.startInBackground();
        FloatingNoteView2 noteView = FloatingScreen.overlay(FloatingNoteView2.class);
        // Captured before any change, so its background and icon ids are the starting values the
        // picks must differ from.
        Note note = noteView.getNote();
        noteView.findViewById(R.id.status_text).performClick();
        FloatingScreen.idle(500);

        noteView.findViewById(R.id.check_icon).performClick();
        FloatingScreen.idle(500);
        ColorPickerView colours = sheet(ColorPickerView.class);
        assertEquals(View.VISIBLE, colours.getVisibility());
        NoteBackground background = null;
        for (NoteBackground candidate : NoteBackgroundProvider.INSTANCE.getBackgrounds()) {
            // Pro items are skipped so no purchase is needed, and reusing the current background
            // would let the final check pass with nothing saved.
            if (!candidate.isPro() && candidate.getId() != note.getBackgroundId()) {
                background = candidate;
                break;
            }
        }
        assertNotNull(background);
        // The sheet's callback is invoked directly with the chosen id instead of tapping a swatch.
        colours.getOnBackgroundSelected().invoke(background.getId());

        noteView.findViewById(R.id.reminder_icon).performClick();
        FloatingScreen.idle(500);
        IconPickerView icons = sheet(IconPickerView.class);
        assertEquals(View.VISIBLE, icons.getVisibility());
        NoteIconPack pack = null;
        NoteIcon icon = null;
        for (NoteIconPack candidate : NoteIconProvider.INSTANCE.getPacks()) {
            for (NoteIcon candidateIcon : candidate.getIcons()) {
                // The loops have no break and run through every pack; the icon == null test keeps
                // the first free, differing icon found.
                if (!candidate.isPro() && icon == null && !candidateIcon.getId().equals(note.getIconId())) {
                    pack = candidate;
                    icon = candidateIcon;
                }
            }
        }
        assertNotNull(icon);
        icons.getOnIconApplied().invoke(icon, pack);
        noteView.findViewById(R.id.pin_icon).performClick();
        FloatingScreen.idle(500);

        Note stored = FloatingScreen.notes().getNoteById(id);
        assertEquals(background.getId(), stored.getBackgroundId());
        assertEquals(icon.getId(), stored.getIconId());
        assertTrue(!noteView.isEditing());
    }

    /**
     * Looks among the PickerSheet overlays for one whose getSheet view is of the given class and
     * returns it cast, failing the test if none is open. FloatingScreen.overlays compares exact
     * classes, so only windows of class PickerSheet itself are searched.
     */
    private static <T> T sheet(Class<T> cls) {
        for (PickerSheet sheet : FloatingScreen.overlays(PickerSheet.class)) {
            if (cls.isInstance(sheet.getSheet())) {
                return cls.cast(sheet.getSheet());
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " sheet");
    }
}
