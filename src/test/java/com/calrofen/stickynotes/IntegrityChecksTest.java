/*
 * Counts the ErrorReporter log entries that carry a LimitedCodeException. Two are expected once
 * the launcher activity is showing, and one more after NotesService handles a start command.
 */
package com.calrofen.stickynotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.calrofen.stickynotes.presentation.floatingnotes.NotesService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

import app.errors.LimitedCodeException;

@RunWith(RobolectricTestRunner.class)
public class IntegrityChecksTest {

    private static long reports() {
        // Only entries whose throwable is a LimitedCodeException count, so other errors logged
        // under the same tag leave the total unchanged.
        return ShadowLog.getLogsForTag("ErrorReporter").stream()
                .filter(log -> log.throwable instanceof LimitedCodeException).count();
    }

    /** This build is not the signed release, so the checks fail; while the remote flag is off they only report. */
    @Test
    public void checksAtStartReportAndTheAppRuns() throws Exception {
        // The window must be showing even though the checks reported failures.
        assertTrue(StartApp.launch().getWindow().getDecorView().isShown());
        long atStart = reports();
        assertEquals(2, atStart);

        ShadowSettings.setCanDrawOverlays(true);
        Context context = ApplicationProvider.getApplicationContext();
        // startCommand(0, 1) delivers the start intent with no flags and start id 1.
        Robolectric.buildService(NotesService.class, NotesService.createStartFromAppIntent(context))
                .create().startCommand(0, 1);
        assertEquals(atStart + 1, reports());
    }
}
