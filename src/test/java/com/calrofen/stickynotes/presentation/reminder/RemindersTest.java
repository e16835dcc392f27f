/*
 * Tests reminders from scheduling to notification. NotesManager, built with an AlarmScheduler and
 * a ScheduleManager over one AppSettings, sets, moves and cancels alarms in Robolectric's
 * AlarmManager as notes with reminders are added, updated, deleted or archived. The tests read the
 * scheduled alarm, fire its PendingIntent through SystemBroadcasts, and check the posted
 * notification and the stored note. Archiving runs ReminderActionsIntentService's onHandleIntent
 * by hand, since Robolectric records a started service without running it.
 */
package com.calrofen.stickynotes.presentation.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.calrofen.stickynotes.SystemBroadcasts;

import app.notes.NotesManager;
import app.reminders.AlarmScheduler;
import com.calrofen.stickynotes.data.database.ProviderNoteRepository;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.data.model.TestNotes;
import com.calrofen.stickynotes.data.model.Reminder;
import com.calrofen.stickynotes.presentation.schedule.ScheduleManager;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import settings.AppSettings;
import settings.DeviceStorage;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final AppSettings settings = new AppSettings(app, new DeviceStorage());
    private final NotesManager notes = new NotesManager(app.getContentResolver(),
            new AlarmScheduler(app, settings), new ScheduleManager(app), settings);
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    private Note noteWithReminder(String text, ZonedDateTime at) {
        Note note = TestNotes.note(text, Note.STATE_NEW);
        Reminder reminder = new Reminder();
        // The time field is ZonedDateTime's toString output; the other fields stay as every test
        // here uses them.
        reminder.setExpression("o|1|" + at + "|-|f|-");
        note.setNoteReminder(reminder);
        return note;
    }

    @Test
    public void reminderAlarmPostsTheNoteNotificationWhoseArchiveActionArchivesTheNote() throws Exception {
        // One hour ahead and cut to the minute, with no seconds or nanos, so the expected trigger
        // in epoch milliseconds can be compared exactly.
        ZonedDateTime at = ZonedDateTime.now(ZoneId.systemDefault()).plusHours(1).truncatedTo(ChronoUnit.MINUTES);
        long id = notes.addNote(noteWithReminder("Call Ann", at));

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull("no alarm set for the reminder", alarm);
        assertEquals(at.toInstant().toEpochMilli(), alarm.getTriggerAtMs());

        SystemBroadcasts.fire(app, alarm.operation);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under 3000 plus the note id, e.g. note 7 gives 3007.
        Notification notification = shadowOf(manager).getNotification((int) (3000 + id));
        assertNotNull("no reminder notification", notification);
        assertEquals("Call Ann", shadowOf(notification).getContentText().toString());

        // The first action archives the note.
        notification.actions[0].actionIntent.send();
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        assertEquals(ReminderActionsIntentService.class.getName(), serviceIntent.getComponent().getClassName());
        ReminderActionsIntentService service = Robolectric.buildIntentService(ReminderActionsIntentService.class, serviceIntent).create().get();
        service.onHandleIntent(serviceIntent);

        ProviderNoteRepository repository = new ProviderNoteRepository(app.getContentResolver());
        assertEquals(Note.STATE_ACTIVE, repository.getNoteById(id).getStatus());
        // Once the archive action has run, the notification must be gone.
        assertNull("notification not removed", shadowOf(manager).getNotification((int) (3000 + id)));
    }

    @Test
    public void editingTheReminderMovesItsAlarmAndClearingItCancelsIt() throws Exception {
        ZonedDateTime first = ZonedDateTime.now(ZoneId.systemDefault()).plusHours(1).truncatedTo(ChronoUnit.MINUTES);
        long id = notes.addNote(noteWithReminder("Dentist", first));
        Note note = new ProviderNoteRepository(app.getContentResolver()).getNoteById(id);

        ZonedDateTime later = first.plusDays(2);
        // Only the time changes, and updateNote must replace the old alarm, leaving exactly one
        // alarm at the later time.
        note.getNoteReminder().setExpression("o|1|" + later + "|-|f|-");
        notes.updateNote(note);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(later.toInstant().toEpochMilli(), alarms.getNextScheduledAlarm().getTriggerAtMs());

        // With the reminder removed, updateNote must leave no scheduled alarm.
        note.setNoteReminder(null);
        notes.updateNote(note);
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void alarmForADeletedNoteShowsNothing() throws Exception {
        ZonedDateTime at = ZonedDateTime.now(ZoneId.systemDefault()).plusHours(1).truncatedTo(ChronoUnit.MINUTES);
        long id = notes.addNote(noteWithReminder("Gone", at));
        // The operation is kept before deletion so the stale alarm can still be fired afterwards.
        android.app.PendingIntent operation = alarms.getNextScheduledAlarm().operation;
        Note note = new ProviderNoteRepository(app.getContentResolver()).getNoteById(id);
        notes.deleteNote(note);
        assertNull("deleting the note leaves its alarm", alarms.getNextScheduledAlarm());

        SystemBroadcasts.fire(app, operation);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Firing the alarm for a deleted note must post nothing, leaving zero notifications.
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void archivingFromTheNotificationKeepsTheAlarmOnlyWhenRemindersForAllNotesAreOn() throws Exception {
        ZonedDateTime at = ZonedDateTime.now(ZoneId.systemDefault()).plusHours(1).truncatedTo(ChronoUnit.MINUTES);
        Note daily = noteWithReminder("Stretch", at);
        // Only the expression's first field differs from the one-off reminders used elsewhere.
        daily.getNoteReminder().setExpression("d|1|" + at + "|-|f|-");
        long first = notes.addNote(daily);
        archive(first);
        // Before setArchivedNotify(true) is called, archiving removes the alarm.
        assertNull("an archived note kept its reminder", alarms.getNextScheduledAlarm());

        // With the setting on, archiving keeps the alarm at the reminder's time.
        settings.setArchivedNotify(true);
        long second = notes.addNote(noteWithReminder("Stretch again", at));
        archive(second);
        assertEquals(at.toInstant().toEpochMilli(), alarms.getNextScheduledAlarm().getTriggerAtMs());
    }

    private void archive(long id) {
        Intent intent = new Intent(app, ReminderActionsIntentService.class)
                .setAction(ReminderActionsIntentService.ACTION_ARCHIVE_NOTE).putExtra("NOTE_ID", id);
        // Runs the same service the notification's first action starts, without posting a
        // notification first.
        Robolectric.buildIntentService(ReminderActionsIntentService.class, intent).create().get().onHandleIntent(intent);
    }
}
