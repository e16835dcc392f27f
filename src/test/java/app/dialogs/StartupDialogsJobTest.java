/*
 * Tests which start-up dialog the home screen shows, based on the stored opening count. Each
 * launch goes through a helper that stores the count one below the wanted opening. A screen is
 * then launched, its dialog is found by fragment tag, and the dialog's buttons are pressed. The
 * checks cover logged feedback, started intents and whether the dialog is still added.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.calrofen.stickynotes.StartApp;
import com.calrofen.stickynotes.presentation.MainActivity;
import com.calrofen.stickynotes.presentation.help.phone.PhoneHelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

import settings.DeviceStorage;

/** Job 18: the home screen's start-up dialogs, due by the number of openings. */
@RunWith(RobolectricTestRunner.class)
public class StartupDialogsJobTest {

    /**
     * Stores opening - 1 under app_open_count before launching, because the launch itself counts
     * as the nth opening. For the tenth opening the stored value is 9.
     */
    private static MainActivity openForTheNth(int opening) throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Context context = ApplicationProvider.getApplicationContext();
        // commit writes synchronously, so the count is stored before the launch reads it.
        new DeviceStorage().getPreferences(context).edit().putInt("app_open_count", opening - 1).commit();
        return (MainActivity) StartApp.launch();
    }

    @Test
    public void tenthOpeningShowsRatingDialogLowRatingSendsFeedbackHighRatingOpensTheStore() throws Exception {
        MainActivity main = openForTheNth(10);
        RatingDialog rating = (RatingDialog) main.getSupportFragmentManager().findFragmentByTag("FloatingNotesRatingDialog");
        assertNotNull("no rating dialog", rating);
        assertTrue(rating.getDialog().isShowing());

        // A rating of 2 reveals the text input. Submitting with it logs the text as feedback,
        // starts no activity and dismisses the dialog.
        rating.getBinding().ratingBar.setRating(2f);
        assertEquals(View.VISIBLE, rating.getBinding().inputLayout.getVisibility());
        rating.getBinding().inputLayout.getEditText().setText("Too many taps");
        rating.getBinding().secondaryButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("feedback: Too many taps")));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(rating.isAdded());

        // Resetting the count to 9 makes the next launch the tenth again, which gives a fresh
        // dialog for the high-rating path.
        MainActivity again = openForTheNth(10);
        RatingDialog second = (RatingDialog) again.getSupportFragmentManager().findFragmentByTag("FloatingNotesRatingDialog");
        // A rating of 5 makes the same button open the store's details page for the app's package
        // with ACTION_VIEW.
        second.getBinding().ratingBar.setRating(5f);
        second.getBinding().secondaryButton.performClick();
        Intent store = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.calrofen.stickynotes", store.getDataString());
    }

    @Test
    public void thirdOpeningOnASecuredXiaomiShowsHelpWarningLeadingToPhoneHelp() throws Exception {
        // The manufacturer and a secured keyguard are both set before the launch, and together
        // with the third opening they bring up the help warning.
        ShadowBuild.setManufacturer("Xiaomi");
        Context context = ApplicationProvider.getApplicationContext();
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        MainActivity main = openForTheNth(3);
        Fragment warning = main.getSupportFragmentManager().findFragmentByTag("HelpWarningDialog");
        assertNotNull("no help warning", warning);

        ((HelpWarningDialog) warning).getBinding().secondaryButton.performClick();
        // The warning's secondary button starts the phone help screen and removes the warning.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PhoneHelpActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(warning.isAdded());
    }
}
