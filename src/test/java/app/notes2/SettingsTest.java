/*
 * Drives the settings screen through the main activity and checks that what a preference stores is
 * what AppSettings then reads back. Each test picks the settings item from the navigation menu,
 * idles the main looper so the fragment transaction commits, and takes the NotesSettingsFragment
 * from the content frame. The reminder test first inserts a note with a one-time reminder and
 * grants a subscription. That subscription is cleared in a finally block so later tests start
 * unpaid.
 */
package app.notes2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import androidx.preference.ListPreference;
import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.TestPurchases;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.StartApp;
import com.calrofen.stickynotes.data.database.ProviderNoteRepository;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.data.model.TestNotes;
import com.calrofen.stickynotes.data.model.Reminder;
import com.calrofen.stickynotes.presentation.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.ZonedDateTime;

import app.billing.BillingManager;
import scheduler.Schedule;
import settings.AppSettings;
import settings.DeviceStorage;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Picks a value in a list preference the way its list dialog does. */
    private static void pick(ListPreference preference, String value) {
        // The change listener runs first, as the dialog does, so a listener that rejects the value
        // leaves the stored value unchanged. The looper is then idled so UI work it posted, such
        // as enabling a dependent preference, runs before the caller asserts.
        if (preference.callChangeListener(value)) {
            preference.setValue(value);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsItemStoresTheVisibilityAlertModeTheAppReads() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch();
        main.selectMenuItem(R.id.nav_option_settings);
        shadowOf(Looper.getMainLooper()).idle();
        // The cast only holds while the menu item has put the settings fragment into
        // content_frame; another screen there would throw ClassCastException.
        NotesSettingsFragment shown = (NotesSettingsFragment)
                main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Reads go through AppSettings rather than the preference objects, so the assertions check
        // the values the rest of the app sees.
        AppSettings settings = new AppSettings(main, new DeviceStorage());

        // Under the mode in place at launch, the alert time setting starts disabled.
        assertFalse(shown.findPreference("visibility_alert_time").isEnabled());

        // The test expects mode "0" to turn the alert on and enable the time setting, and mode "2"
        // below to turn both off again.
        pick(shown.findPreference("visibility_alert_mode"), "0");
        assertEquals("0", settings.getVisibilityAlertMode());
        assertTrue(settings.shouldShowVisibilityAlert());
        assertTrue(shown.findPreference("visibility_alert_time").isEnabled());

        pick(shown.findPreference("visibility_alert_mode"), "2");
        assertFalse(settings.shouldShowVisibilityAlert());
        assertFalse(shown.findPreference("visibility_alert_time").isEnabled());
    }

    @Test
    public void archivedRemindersSwitchSetsTheAlarmOfAnArchivedNote() throws Exception {
        // Owning the first product in PRODUCT_IDS makes the app treat the user as paid.
        TestPurchases.ownSubscription(BillingManager.PRODUCT_IDS[0]);
        try {
            Note note = TestNotes.note("Archived with a reminder", Note.STATE_ACTIVE);
            Reminder reminder = new Reminder();
            // A ONCE schedule starting one day ahead keeps the reminder in the future, so turning
            // the switch on has an alarm to set.
            reminder.setExpression(new Schedule.Companion.Builder(Schedule.Period.ONCE)
                    .withStartDate(ZonedDateTime.now().plusDays(1)).withRepeatEvery(1L).build().toString());
            note.setNoteReminder(reminder);
            Context context = ApplicationProvider.getApplicationContext();
            // The note is inserted before launch, so the app finds it when the screen opens.
            new ProviderNoteRepository(context.getContentResolver()).insertNote(note);

            MainActivity main = (MainActivity) StartApp.launch();
            main.selectMenuItem(R.id.nav_option_settings);
            shadowOf(Looper.getMainLooper()).idle();
            NotesSettingsFragment shown = (NotesSettingsFragment)
                    main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            AlarmManager alarms = context.getSystemService(AlarmManager.class);
            // No alarm exists at launch, so the one counted after the click can only come from the
            // switch.
            assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());

            // The click toggles the switch, and idling runs the work it posted to the main looper
            // before the setting and the alarm count are read.
            shown.findPreference("notify_archived_reminders").performClick();
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(new AppSettings(context, new DeviceStorage()).isRemindersForAllNotesEnabled());
            assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        } finally {
            TestPurchases.clear();
        }
    }
}
