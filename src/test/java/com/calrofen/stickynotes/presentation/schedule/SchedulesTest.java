/*
 * Tests scheduled notes. A NotesManager is built from the Robolectric application with a real
 * AlarmScheduler, ScheduleManager and settings, and ShadowAlarmManager is used to read the alarms
 * it sets. Each of the first two tests adds an archived note with a schedule rule, takes the alarm
 * that was set, delivers its PendingIntent through SystemBroadcasts, and reads the note back
 * through the repository; the repeating rule must leave the note with its schedule and a new alarm
 * a day later, the one-time rule must leave neither. The third test goes through the main screen:
 * a create result carrying addedSchedule brings up a dialog whose confirm button leads a free user
 * to a paywall screen.
 */
package com.calrofen.stickynotes.presentation.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import com.calrofen.stickynotes.SystemBroadcasts;

import app.notes.NotesManager;
import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.StartApp;
import app.reminders.AlarmScheduler;
import com.calrofen.stickynotes.data.database.ProviderNoteRepository;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.data.model.TestNotes;
import com.calrofen.stickynotes.data.model.Schedule;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import settings.AppSettings;
import settings.DeviceStorage;

@RunWith(RobolectricTestRunner.class)
public class SchedulesTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final AppSettings settings = new AppSettings(app, new DeviceStorage());
    /**
     * The object under test: adding a note through it both stores the note and sets its alarm, as
     * the alarm checks show.
     */
    private final NotesManager notes = new NotesManager(app.getContentResolver(),
            new AlarmScheduler(app, settings), new ScheduleManager(app), settings);
    /**
     * Shadow of the same AlarmManager the scheduler uses, for reading back the alarms it set.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    /**
     * Reads notes back straight from the content provider, apart from NotesManager.
     */
    private final ProviderNoteRepository repository = new ProviderNoteRepository(app.getContentResolver());

    /**
     * Adds an archived note whose schedule holds the given rule and returns the id addNote gives
     * it; starting archived lets a test see the schedule bring it back as STATE_NEW.
     */
    private long addScheduledNote(String rule) {
        Note note = TestNotes.note("Water the plants", Note.STATE_ARCHIVED);
        Schedule schedule = new Schedule();
        schedule.setExpression(rule);
        note.setNoteSchedule(schedule);
        return notes.addNote(note);
    }

    @Test
    public void repeatingScheduledNoteComesBackAtItsTimeAndItsNextAlarmIsSet() throws Exception {
        // Truncated to whole minutes so the time in the rule and the alarm's trigger compare
        // exactly in milliseconds; at 10:17:42 now, this gives 11:17:00.
        ZonedDateTime at = ZonedDateTime.now(ZoneId.systemDefault()).plusHours(1).truncatedTo(ChronoUnit.MINUTES);
        // The time goes into the rule as ZonedDateTime text; this rule is expected to repeat
        // daily, unlike the rule beginning with o in the next test.
        long id = addScheduledNote("d|1|" + at + "|-|f|-");
        // getNextScheduledAlarm removes the alarm it returns, so a later call sees only alarms set
        // after this point.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull("no alarm set for the schedule", alarm);
        assertEquals(at.toInstant().toEpochMilli(), alarm.getTriggerAtMs());

        List<Intent> reloads = new ArrayList<>();
        // Registered before the alarm fires, so the reload broadcast is counted.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reloads.add(intent);
            }
        }, new IntentFilter("com.calrofen.stickynotes.presentation.notelist.BaseNoteListFragment.ACTION_RELOAD_NOTES_LIST"));

        // The checks below follow straight after this call with no looper idle, so the alarm's
        // handling must complete within it.
        SystemBroadcasts.fire(app, alarm.operation);

        Note note = repository.getNoteById(id);
        assertEquals(Note.STATE_NEW, note.getStatus());
        assertNotNull("a repeating note keeps its schedule", note.getNoteSchedule());
        // The popped alarm is gone, so this must be a newly set one, exactly a day later;
        // ZonedDateTime.plusDays keeps the same local time of day, so 11:17 becomes 11:17 the next
        // day.
        assertEquals(at.plusDays(1).toInstant().toEpochMilli(), alarms.getNextScheduledAlarm().getTriggerAtMs());
        // Exactly one reload, not one per step of the handling.
        assertEquals("note list not reloaded", 1, reloads.size());
        // The floating notes service is also asked to reload, through a started service with
        // ACTION_RELOAD_NOTES.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("com.calrofen.stickynotes.presentation.floatingnotes.NotesService", service.getComponent().getClassName());
        assertEquals("com.calrofen.stickynotes.ACTION_RELOAD_NOTES", service.getAction());
    }

    @Test
    public void oneTimeScheduledNoteComesBackWithoutItsScheduleAndNoAlarmIsLeft() throws Exception {
        // Half an hour ahead, truncated to the minute as above.
        ZonedDateTime at = ZonedDateTime.now(ZoneId.systemDefault()).plusMinutes(30).truncatedTo(ChronoUnit.MINUTES);
        long id = addScheduledNote("o|1|" + at + "|-|f|-");

        // The alarm is popped here, so the null check below means no new alarm was set.
        SystemBroadcasts.fire(app, alarms.getNextScheduledAlarm().operation);

        Note note = repository.getNoteById(id);
        assertEquals(Note.STATE_NEW, note.getStatus());
        // Unlike the repeating note, the one-time note loses its schedule once it fires.
        assertNull(note.getNoteSchedule());
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void noteSavedWithAScheduleOffersTheScheduledNotesList() throws Exception {
        Activity main = StartApp.launch();
        // The add button starts the create screen for a result, which is taken from the shadow
        // below.
        main.findViewById(R.id.add_button).performClick();
        ShadowActivity.IntentForResult create = shadowOf(main).getNextStartedActivityForResult();
        // A result with addedSchedule true is handed back to the main screen as if the create
        // screen had saved a note with a schedule.
        shadowOf(main).receiveResult(create.intent, Activity.RESULT_OK, new Intent().putExtra("addedSchedule", true));
        // Lets the result handling show its dialog before the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment dialog = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("NEW_SCHEDULE_NOTE_DIALOG_TAG");
        assertNotNull("no new-schedule dialog", dialog);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The scheduled-notes list is for subscribers: a free user is led to the paywall for it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("confirming opened nothing", next);
        // PaywallActivity or BuyProActivity, by remote flag.
        assertTrue(next.getComponent().getClassName(), java.util.Arrays.asList(
                "com.calrofen.stickynotes.core.features.paywall.PaywallActivity",
                "com.calrofen.stickynotes.presentation.payment.BuyProActivity").contains(next.getComponent().getClassName()));
    }
}
