/*
 * Checks what the launcher screen shows once it starts. One test stores two new-state notes and
 * walks the whole view tree for their text. The other grants only the overlay permission and
 * checks that the drawer is usable and a service is bound. collectTexts gathers the text of every
 * shown TextView, so a note only counts when its row is actually visible.
 */
package com.calrofen.stickynotes.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.test.core.app.ApplicationProvider;

import com.calrofen.stickynotes.R;

import com.calrofen.stickynotes.StartApp;
import com.calrofen.stickynotes.data.database.ProviderNoteRepository;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.data.model.TestNotes;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Notes are stored in the new state, the state the home list shows.
     */
    private static void insert(ProviderNoteRepository repository, String text) {
        Note note = TestNotes.note(text, Note.STATE_NEW);
        repository.insertNote(note);
    }

    /**
     * Recursive depth-first walk: a view that is both a shown TextView and a ViewGroup is recorded
     * and then its children are searched too. Hidden TextViews are skipped, though their subtrees
     * are still searched.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void launcherShowsTheStoredNotes() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        ProviderNoteRepository repository = new ProviderNoteRepository(
                ApplicationProvider.getApplicationContext().getContentResolver());
        insert(repository, "Buy milk");
        insert(repository, "Call Anna");

        Activity activity = StartApp.launch();
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        // The full collected list is the failure message, so a failing run shows what text was
        // actually on screen.
        assertTrue(texts.toString(), texts.contains("Buy milk"));
        assertTrue(texts.toString(), texts.contains("Call Anna"));
    }

    @Test
    public void withTheOverlayPermissionTheDrawerOpensAndTheServiceIsBound() throws Exception {
        // Battery optimization stays on, as on a new device: only the overlay permission counts.
        ShadowSettings.setCanDrawOverlays(true);
        Activity activity = StartApp.launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // An unlocked drawer on the start edge means the user can open it. A closed lock would
        // show the screen refused to enable it.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
        // A bound connection shows that launching with the permission granted also binds the app's
        // service.
        assertFalse(shadowOf(activity.getApplication()).getBoundServiceConnections().isEmpty());
    }
}
