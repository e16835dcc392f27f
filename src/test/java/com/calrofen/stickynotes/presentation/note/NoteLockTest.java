/*
 * Checks that tapping a locked note in the home list goes through BiometricAuthActivity, and that
 * NoteActivity is started from the main activity only after a successful result. Each test first
 * sets Robolectric's biometric and keyguard shadows, inserts a locked note, taps the first row,
 * and then builds the auth activity from the intent the main activity started. Window focus is
 * delivered to that activity by hand, and ShadowBiometricPrompt then ends the current session with
 * success or an error. idle advances the main looper by one second, so delayed posts run as well.
 */
package com.calrofen.stickynotes.presentation.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.StartApp;
import com.calrofen.stickynotes.data.database.ProviderNoteRepository;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.data.model.TestNotes;
import com.calrofen.stickynotes.presentation.auth.BiometricAuthActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowSettings;

/** Job 19: a locked note in the home list opens only after the biometric/credential result. */
@RunWith(RobolectricTestRunner.class)
public class NoteLockTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void lockedNoteOpensOnlyAfterAuthenticationSucceeds() throws Exception {
        ((ShadowBiometricManager) Shadow.extract(context.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        // The text is only note content and plays no part in the lock.
        long id = insertLocked("PIN 1234");
        FragmentActivity main = tapFirstNote();

        Intent auth = shadowOf(main).getNextStartedActivity();
        assertEquals(BiometricAuthActivity.class.getName(), auth.getComponent().getClassName());
        BiometricAuthActivity prompt = Robolectric.buildActivity(BiometricAuthActivity.class, auth).setup().get();
        prompt.onWindowFocusChanged(true);
        idle();
        // The prompt being shown must not yet start anything from the main activity.
        assertNull("opened before authenticating", shadowOf(main).getNextStartedActivity());

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idle();

        // The main activity, not the auth activity, starts NoteActivity after success.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(NoteActivity.class.getName(), opened.getComponent().getClassName());
        // -1 is the fallback when EXTRA_ID is missing, which cannot equal the id returned by the
        // insert.
        assertEquals(id, opened.getLongExtra("EXTRA_ID", -1));
    }

    @Test
    public void failedAuthenticationKeepsTheNoteClosed() throws Exception {
        ((ShadowBiometricManager) Shadow.extract(context.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        insertLocked("PIN 1234");
        FragmentActivity main = tapFirstNote();

        BiometricAuthActivity prompt = Robolectric.buildActivity(BiometricAuthActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        prompt.onWindowFocusChanged(true);
        idle();
        // A user cancel must neither start the note nor show the no-credential dialog.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(
                android.hardware.biometrics.BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled");
        idle();

        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("NoDeviceCredentialDialog"));
    }

    @Test
    public void withoutADeviceCredentialTheDialogShowsAndTheNoteStaysClosed() throws Exception {
        ((ShadowBiometricManager) Shadow.extract(context.getSystemService(BiometricManager.class))).setCanAuthenticate(false);
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsDeviceSecure(false);
        insertLocked("PIN 1234");
        FragmentActivity main = tapFirstNote();

        BiometricAuthActivity prompt = Robolectric.buildActivity(BiometricAuthActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        prompt.onWindowFocusChanged(true);
        idle();

        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("NoDeviceCredentialDialog"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private long insertLocked(String text) throws Exception {
        Note note = TestNotes.note(text, Note.STATE_NEW);
        // The lock is set before the insert so it is part of the stored note.
        note.setLocked(true);
        return new ProviderNoteRepository(context.getContentResolver()).insertNote(note);
    }

    private FragmentActivity tapFirstNote() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        FragmentActivity main = (FragmentActivity) StartApp.launch();
        RecyclerView list = main.findViewById(R.id.notes_recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 320, 480);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.note_container).performClick();
        return main;
    }

    private static void idle() {
        // idleFor also runs tasks posted with delays of up to one second, which plain idle would
        // leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
