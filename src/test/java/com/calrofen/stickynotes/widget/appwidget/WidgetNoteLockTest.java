/*
 * Checks that a locked note opened from a widget waits for authentication. With biometrics
 * available and a secure device, the opener starts nothing until the current biometric session
 * succeeds, then starts NoteActivity with the note's id. With neither biometrics nor a secure lock
 * screen, it shows the NoDeviceCredentialDialog fragment and starts nothing. openFromWidget builds
 * the opener while holding the provider's database helper monitor, then idles for a long stretch.
 * insertLocked stores the locked note.
 */
package com.calrofen.stickynotes.widget.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.calrofen.stickynotes.data.database.ProviderNoteRepository;
import com.calrofen.stickynotes.data.database.StickyNotesContract;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.data.model.TestNotes;
import com.calrofen.stickynotes.presentation.note.NoteActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.util.ReflectionHelpers;

/** Job 19 from a widget row: a locked note opens only after the biometric/credential result. */
@RunWith(RobolectricTestRunner.class)
public class WidgetNoteLockTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void lockedNoteFromAWidgetOpensAfterAuthenticationOrShowsTheCredentialDialog() throws Exception {
        ((ShadowBiometricManager) Shadow.extract(context.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        // The biometric manager and the keyguard shadow must both report support for the prompt
        // path to be taken.
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        long id = insertLocked();

        WidgetNoteOpenerActivity opener = openFromWidget(id);
        // Nothing may start before the prompt result arrives.
        assertNull("opened before authenticating", shadowOf(opener).getNextStartedActivity());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idle();
        Intent opened = shadowOf(opener).getNextStartedActivity();
        assertEquals(NoteActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getLongExtra("EXTRA_ID", -1));

        ((ShadowBiometricManager) Shadow.extract(context.getSystemService(BiometricManager.class))).setCanAuthenticate(false);
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsDeviceSecure(false);
        // The same note is opened again, this time with no way to authenticate.
        WidgetNoteOpenerActivity unsecured = openFromWidget(id);
        assertNotNull(unsecured.getSupportFragmentManager().findFragmentByTag("NoDeviceCredentialDialog"));
        assertNull(shadowOf(unsecured).getNextStartedActivity());
    }

    private WidgetNoteOpenerActivity openFromWidget(long id) throws Exception {
        WidgetNoteOpenerActivity opener;
        // The window gains focus as it shows, while the note is still being read off the main
        // thread: the read waits for the database helper held here.
        ContentProvider provider = context.getContentResolver()
                .acquireContentProviderClient(StickyNotesContract.Notes.CONTENT_URI).getLocalContentProvider();
        // The activity is built and its window focused inside this block, so the note read cannot
        // finish first; it completes once the block exits and the loop below idles.
        synchronized (ReflectionHelpers.getField(provider, "dbHelper")) {
            opener = Robolectric.buildActivity(WidgetNoteOpenerActivity.class,
                    WidgetNoteOpenerActivity.Companion.createIntent(context, id)).setup().windowFocusChanged(true).get();
        }
        // 100 rounds of 600 ms looper time plus a 20 ms sleep let the background read finish and
        // post its result to the main thread.
        for (int i = 0; i < 100; i++) {
            idle();
            Thread.sleep(20);
        }
        return opener;
    }

    private long insertLocked() throws Exception {
        Note note = TestNotes.note("Door code", Note.STATE_NEW);
        note.setLocked(true);
        // Returns the inserted row's id, which openFromWidget passes to createIntent and the test
        // compares with EXTRA_ID.
        return new ProviderNoteRepository(context.getContentResolver()).insertNote(note);
    }

    private static void idle() {
        // Advances the main looper's clock by 600 ms, so delayed tasks run as well as pending
        // ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }
}
