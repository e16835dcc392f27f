/*
 * Checks the app's response to a boot or package-replaced broadcast. @Before stores one reminded
 * note and one archived scheduled note with no alarms set. Each test delivers a broadcast through
 * SystemBroadcasts and compares the alarm trigger times against the two stored times. It then
 * checks whether NotesService was started and with which action. With floating notes switched off,
 * alarms are still set but no service starts.
 */
package com.calrofen.stickynotes.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.calrofen.stickynotes.SystemBroadcasts;

import com.calrofen.stickynotes.data.database.ProviderNoteRepository;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.data.model.TestNotes;
import com.calrofen.stickynotes.data.model.Reminder;
import com.calrofen.stickynotes.data.model.Schedule;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSettings;
import settings.AppSettings;
import settings.DeviceStorage;

@RunWith(RobolectricTestRunner.class)
public class RebootUpgradeTest {
    /**
     * The shared alarm shadow and both fixed times are instance fields, so JUnit builds them fresh
     * for each test method.
     */
    private final Application app = ApplicationProvider.getApplicationContext();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    /**
     * Two hours ahead keeps the reminder in the future. Truncating to minutes zeroes the seconds
     * and nanoseconds, so the expected epoch milliseconds can be compared exactly with the alarm
     * trigger times.
     */
    private final ZonedDateTime reminderAt = ZonedDateTime.now(ZoneId.systemDefault()).plusHours(2).truncatedTo(ChronoUnit.MINUTES);
    /**
     * One hour after the reminder, so the two alarms have distinct trigger times. alarmTimes
     * collects them into a set, and equal times would merge into one entry.
     */
    private final ZonedDateTime scheduleAt = reminderAt.plusHours(1);

    /** A note with a reminder and a hidden scheduled note, stored with no alarms set (as after a reboot). */
    @Before
    public void storeNotes() throws Exception {
        ProviderNoteRepository repository = new ProviderNoteRepository(app.getContentResolver());
        Note reminded = note(Note.STATE_NEW);
        Reminder reminder = new Reminder();
        // The time goes into the expression through ZonedDateTime's toString form.
        reminder.setExpression("o|1|" + reminderAt + "|-|f|-");
        reminded.setNoteReminder(reminder);
        repository.insertNote(reminded);
        Note scheduled = note(Note.STATE_ARCHIVED);
        Schedule schedule = new Schedule();
        schedule.setExpression("d|1|" + scheduleAt + "|-|f|-");
        scheduled.setNoteSchedule(schedule);
        repository.insertNote(scheduled);
        ShadowSettings.setCanDrawOverlays(true);
    }

    private static Note note(int status) {
        Note note = TestNotes.note("Note " + status, status);
        return note;
    }

    /**
     * Collects the trigger times of every scheduled alarm into a set: the order alarms were set in
     * does not matter, and duplicate times count once.
     */
    private Set<Long> alarmTimes() {
        Set<Long> times = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            times.add(alarm.getTriggerAtMs());
        }
        return times;
    }

    /**
     * Set equality passes only when the scheduled trigger times are exactly the reminder and
     * schedule times. An alarm at any other time makes it fail.
     */
    private void assertAlarmsSetAgain() {
        Set<Long> expected = new HashSet<>();
        expected.add(reminderAt.toInstant().toEpochMilli());
        expected.add(scheduleAt.toInstant().toEpochMilli());
        assertEquals(expected, alarmTimes());
    }

    @Test
    public void bootSetsTheAlarmsAgainAndStartsTheFloatingNotes() throws Exception {
        SystemBroadcasts.deliver(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertAlarmsSetAgain();
        // The next started service is checked for both its class and its action, because boot and
        // upgrade start the same service with different actions.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("com.calrofen.stickynotes.presentation.floatingnotes.NotesService", service.getComponent().getClassName());
        assertEquals("com.calrofen.stickynotes.ACTION_START_ON_BOOT", service.getAction());
    }

    @Test
    public void upgradeSetsTheAlarmsAgainAndStartsTheFloatingNotes() throws Exception {
        SystemBroadcasts.deliver(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));

        assertAlarmsSetAgain();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("com.calrofen.stickynotes.presentation.floatingnotes.NotesService", service.getComponent().getClassName());
        assertEquals("com.calrofen.stickynotes.ACTION_START_ON_UPGRADE", service.getAction());
    }

    @Test
    public void withFloatingNotesOffBootSetsAlarmsButStartsNoService() throws Exception {
        // Turned off before the broadcast arrives, so the same boot path runs with floating notes
        // disabled.
        new AppSettings(app, new DeviceStorage()).setFloatingNotesEnabled(false);
        SystemBroadcasts.deliver(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertAlarmsSetAgain();
        // Alarms are still set again, but no service is started at all.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
