/*
 * A service started from the app posts a foreground notification and adds overlay windows for the
 * stored notes. After onAppForeground, the toolbar notification hides its note_add_note_btn. The
 * first test builds the service by hand; the second starts it with
 * FloatingScreen.startInBackground and calls onAppForeground itself.
 */
package com.calrofen.stickynotes.presentation.floatingnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.data.database.ProviderNoteRepository;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.data.model.TestNotes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class NotesServiceTest {

    @Test
    public void startedServiceShowsStoredNotesOverOtherApps() {
        ShadowSettings.setCanDrawOverlays(true);
        Context context = ApplicationProvider.getApplicationContext();
        Note note = TestNotes.note("Floating", Note.STATE_NEW);
        new ProviderNoteRepository(context.getContentResolver()).insertNote(note);

        NotesService service = Robolectric.buildService(NotesService.class,
                NotesService.createStartFromAppIntent(context)).create().startCommand(0, 1).get();
        // idle() runs the tasks already due on the main looper without moving the clock, unlike
        // FloatingScreen.idle, which advances it.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(shadowOf(service).getLastForegroundNotification());
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Only checks that some overlay window exists, not which class it is.
        assertEquals(true, ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windowManager)).getViews().size() > 0);
    }

    @Test
    public void toolbarHidesItsNoteButtonsWhileTheAppIsInTheForeground() {
        NotesService service = FloatingScreen.startInBackground();
        // The switch to the foreground is made by calling onAppForeground directly after a
        // background start.
        service.onAppForeground();

        Context context = FloatingScreen.context();
        Notification toolbar = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1234);
        // The RemoteViews are inflated into a view tree so the button's visibility can be read.
        View shown = toolbar.contentView.apply(context, new FrameLayout(context));
        assertEquals(View.GONE, shown.findViewById(R.id.note_add_note_btn).getVisibility());
    }
}
