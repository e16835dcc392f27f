package com.calrofen.stickynotes.presentation.floatingnotes;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.test.core.app.ApplicationProvider;

import com.calrofen.stickynotes.data.database.ProviderNoteRepository;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.data.model.TestNotes;
import com.calrofen.stickynotes.presentation.dummy.DummyActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** What the user sees and does over other apps: the overlay windows of NotesService, and touches on them. */
public final class FloatingScreen {
    private static int startId = 1;

    private FloatingScreen() {
    }

    public static Context context() {
        return ApplicationProvider.getApplicationContext();
    }

    public static ProviderNoteRepository notes() {
        return new ProviderNoteRepository(context().getContentResolver());
    }

    public static long insertNote(String text) {
        Note note = TestNotes.note(text, Note.STATE_NEW);
        note.setPosX(40);
        note.setPosY(100);
        return notes().insertNote(note);
    }

    /** With the overlay permission, the service started as after a boot: the app is in the background and the notes show. */
    public static NotesService startInBackground() {
        ShadowSettings.setCanDrawOverlays(true);
        // A new process: no note is being edited (the flag is static and outlives earlier tests).
        com.calrofen.stickynotes.presentation.floatingnotes.view.FloatingNoteView2.editingGlobally = false;
        NotesService service = Robolectric.buildService(NotesService.class,
                NotesService.createStartOnBootIntent(context())).create().startCommand(0, startId++).get();
        idle(500);
        return service;
    }

    /** Delivers an intent to the running service, as the system does for startService / a PendingIntent. */
    public static void send(NotesService service, Intent intent) {
        service.onStartCommand(intent, 0, startId++);
        idle(500);
    }

    /** Runs an intent through DummyActivity (as the notification buttons do) and returns the intent it sends on to NotesService. */
    public static Intent throughDummyActivity(Intent activityIntent) {
        Robolectric.buildActivity(DummyActivity.class, activityIntent).setup().destroy();
        idle(100);
        Intent forwarded;
        while ((forwarded = shadowOf((android.app.Application) context()).getNextStartedService()) != null) {
            if (forwarded.getComponent() != null && NotesService.class.getName().equals(forwarded.getComponent().getClassName())
                    && activityIntent.getAction().equals(forwarded.getAction())) {
                return forwarded;
            }
        }
        throw new AssertionError("DummyActivity sent nothing to NotesService");
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static List<View> overlays() {
        WindowManager windowManager = (WindowManager) context().getSystemService(Context.WINDOW_SERVICE);
        return new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews());
    }

    /** Overlay windows of exactly this class. */
    @SuppressWarnings("unchecked")
    public static <T extends View> List<T> overlays(Class<T> cls) {
        List<T> found = new ArrayList<>();
        for (View view : overlays()) {
            if (view.getClass() == cls) {
                found.add((T) view);
            }
        }
        return found;
    }

    public static <T extends View> T overlay(Class<T> cls) {
        List<T> found = overlays(cls);
        if (found.isEmpty()) {
            throw new AssertionError("no overlay window " + cls.getSimpleName() + " in " + overlays());
        }
        return found.get(0);
    }

    /** A finger put down at (fromX, fromY) in screen pixels, moved to (toX, toY) and lifted. */
    public static void drag(View view, int fromX, int fromY, int toX, int toY) {
        long down = SystemClock.uptimeMillis();
        touch(view, down, MotionEvent.ACTION_DOWN, fromX, fromY);
        for (int step = 1; step <= 4; step++) {
            touch(view, down, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 4, fromY + (toY - fromY) * step / 4);
        }
        touch(view, down, MotionEvent.ACTION_UP, toX, toY);
        idle(1000);
    }

    public static void touch(View view, long downTime, int action, int x, int y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle(20);
    }
}
