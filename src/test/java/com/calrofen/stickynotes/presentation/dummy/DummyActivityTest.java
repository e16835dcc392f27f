/*
 * Checks how DummyActivity handles the add-note intent built for the notification. Passed through
 * FloatingScreen.throughDummyActivity, it keeps its add action and its entry-point name. Reopened
 * with the launched-from-history flag, it must start MainActivity instead and must not pass an
 * add-note action to NotesService. The started-service queue is drained between the two halves so
 * the second half only sees services started by the relaunch.
 */
package com.calrofen.stickynotes.presentation.dummy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import analytics.SettingsTypes.NoteEntryPoint;
import app.intent.NoteIntents;

import com.calrofen.stickynotes.presentation.MainActivity;
import com.calrofen.stickynotes.presentation.floatingnotes.FloatingScreen;
import com.calrofen.stickynotes.presentation.floatingnotes.NotesService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DummyActivityTest {

    @Test
    public void toolbarIntentIsPassedOnToTheServiceButARelaunchFromRecentsOpensTheApp() {
        // The application context comes from FloatingScreen and is cast to Application so shadowOf
        // can read its started activities and services.
        Application app = (Application) FloatingScreen.context();
        Intent add = NoteIntents.Companion.dummyAddNoteIntent(app, NoteEntryPoint.notification);
        Intent forwarded = FloatingScreen.throughDummyActivity(add);
        assertEquals(NoteIntents.ACTION_ADD_NOTE, forwarded.getAction());
        // The entry point travels as its enum name in the ACTION_KEY_ORIGIN extra.
        assertEquals(NoteEntryPoint.notification.name(), forwarded.getStringExtra(NoteIntents.ACTION_KEY_ORIGIN));
        while (shadowOf(app).getNextStartedService() != null) {
            // drains what was started before
        }

        // A copy of the same add intent, flagged the way Android marks an activity reopened from
        // the recent-apps list.
        Intent fromRecents = new Intent(add).addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        // Created, started and destroyed in one chain, so only what the activity does during that
        // lifecycle is recorded.
        Robolectric.buildActivity(DummyActivity.class, fromRecents).setup().destroy();
        FloatingScreen.idle(100);

        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Intent started;
        // Any service may still be started here, but never NotesService with the add-note action;
        // services started by the first half were drained above, so only starts from the relaunch
        // are checked.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            assertEquals(false, NotesService.class.getName().equals(started.getComponent().getClassName())
                    && NoteIntents.ACTION_ADD_NOTE.equals(started.getAction()));
        }
    }
}
