/*
 * Checks that the quick-settings tile shows and toggles whether the floating notes of a bound
 * NotesService are visible. The service is built by Robolectric and registered as the binder for
 * its own component name, so startNotesService2 binds to this instance, and a note inserted
 * through FloatingScreen appears as one FloatingNoteView2 overlay. A tile click starts an activity
 * through CollapsingTileService, and the test relays the started intent to the service with
 * FloatingScreen's helpers. Afterwards no overlays remain, notesVisible is false, and the tile
 * reports inactive.
 */
package com.calrofen.stickynotes.presentation.quicksettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import com.calrofen.stickynotes.FloatingNotesApplication;
import com.calrofen.stickynotes.presentation.floatingnotes.FloatingScreen;
import com.calrofen.stickynotes.presentation.floatingnotes.NotesService;
import com.calrofen.stickynotes.presentation.floatingnotes.view.FloatingNoteView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTileService;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NotesVisibilityTileServiceTest.CollapsingTileService.class)
public class NotesVisibilityTileServiceTest {

    /** The system side of startActivityAndCollapse(PendingIntent): it sends the PendingIntent. */
    @Implements(TileService.class)
    public static class CollapsingTileService extends ShadowTileService {
        /**
         * Applies only from API 34, where the PendingIntent overload exists; sending it is what
         * makes the started intent appear on the application's shadow.
         */
        @Implementation(minSdk = 34)
        protected void startActivityAndCollapse(PendingIntent pendingIntent) throws PendingIntent.CanceledException {
            pendingIntent.send();
        }
    }

    @Test
    public void tileHidesTheNotesOfTheBoundServiceAndShowsTheirState() {
        ShadowSettings.setCanDrawOverlays(true);
        FloatingScreen.insertNote("On the tile");
        FloatingNotesApplication app = (FloatingNotesApplication) FloatingScreen.context();
        Intent start = new Intent(app, NotesService.class);
        NotesService service = Robolectric.buildService(NotesService.class, start).create().get();
        shadowOf((Application) app).setComponentNameAndServiceForBindService(
                new ComponentName(app, NotesService.class), service.onBind(start));
        app.startNotesService2();
        // The wait lets the service's posted work add the overlay before the overlays are counted.
        FloatingScreen.idle(500);
        assertEquals(1, FloatingScreen.overlays(FloatingNoteView2.class).size());

        NotesVisibilityTileService tile = Robolectric.setupService(NotesVisibilityTileService.class);
        // The tile state is read after onStartListening, and the second call after the click is
        // what picks up the hidden state.
        tile.onStartListening();
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());

        tile.onClick();
        Intent opened = shadowOf((Application) app).getNextStartedActivity();
        FloatingScreen.send(service, FloatingScreen.throughDummyActivity(opened));

        assertFalse(service.notesVisible);
        assertEquals(0, FloatingScreen.overlays(FloatingNoteView2.class).size());
        tile.onStartListening();
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
    }
}
