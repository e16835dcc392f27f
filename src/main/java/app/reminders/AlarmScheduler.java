/*
 * Turns a note's reminder expression into its next trigger time and keeps one broadcast alarm per
 * note id for ReminderBroadcastReceiver. scheduleNote and scheduleNoteAt first apply
 * shouldSchedule. They then parse the expression into a Schedule and take its next date after a
 * baseline. Finally they set the alarm, or cancel any existing one when there is no next time. The
 * pending intents are keyed by the note id cast to int, so setting and cancelling address the same
 * alarm.
 */
package app.reminders;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.analytics2.ErrorReporter;
import app.schedule.AlarmUtilsKt;
import settings.AppSettings;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.data.model.Reminder;
import com.calrofen.stickynotes.presentation.reminder.ReminderBroadcastReceiver;
import scheduler.Schedule;
import reminders.errors.ReminderParseError;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.chrono.ChronoZonedDateTime;

public class AlarmScheduler {
    private Context context;
    private AppSettings settings;
    private AlarmManager alarmManager;

    public AlarmScheduler(Context context, AppSettings settings) {
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        this.settings = settings;
    }

    @Nullable
    static Long computeTriggerMillis(Reminder reminder, ZonedDateTime modifiedDate) {
        Schedule cron = parseRecurrence(reminder);
        if (cron == null) {
            return null;
        }
        ChronoZonedDateTime next;
        try {
            next = cron.nextDate(modifiedDate);
            // The next date is converted to epoch milliseconds, the unit setAlarm expects.
            return next == null ? null : next.toInstant().toEpochMilli();
        } catch (Exception e) {
            ErrorReporter.logger.report(new ReminderParseError(reminder.getExpression(), e));
            return null;
        }
    }

    @Nullable
    private static Schedule parseRecurrence(Reminder reminder) {
        String recurrence = reminder.getExpression();
        if (recurrence == null || recurrence.isEmpty()) {
            return null;
        }
        try {
            return new Schedule(recurrence);
        } catch (Exception e) {
            ErrorReporter.logger.report(new ReminderParseError(recurrence, e));
            return null;
        }
    }

    private void setAlarm(long itemId, long timeInMillis) {
        Intent intent = new Intent(context, ReminderBroadcastReceiver.class);
        Bundle bundle = new Bundle();
        bundle.putLong("NOTE_ID", itemId);
        bundle.putLong("TRIGGER_TIME", timeInMillis);
        intent.putExtras(bundle);
        // The request code is the note id, and FLAG_UPDATE_CURRENT replaces the extras of an
        // existing alarm for that id instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) itemId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // An exact RTC_WAKEUP alarm fires at wall-clock time, even in idle mode; without the
        // exact-alarm permission (API 31+) an inexact one is set instead.
        AlarmUtilsKt.scheduleExactAlarm(alarmManager, timeInMillis, pendingIntent);
    }

    private void scheduleReminderAt(long itemId, Reminder reminder, ZonedDateTime baseline) {
        Long triggerTime = computeTriggerMillis(reminder, baseline);
        if (triggerTime != null) {
            setAlarm(itemId, triggerTime);
        } else {
            // When there is no next trigger, any earlier alarm for the id is cancelled so a stale
            // reminder does not fire.
            cancelAlarm(itemId);
        }
    }

    private boolean shouldSchedule(Note note) {
        boolean hasReminder = note.getNoteReminder() != null;
        // A reminder is skipped when the all-notes setting is off and the status equals
        // STATE_ACTIVE. Example: setting off, status STATE_ACTIVE → no alarm; setting on → an
        // alarm whenever a reminder exists.
        boolean hiddenByStatus = !this.settings.isRemindersForAllNotesEnabled() && note.getStatus() == Note.STATE_ACTIVE;
        return hasReminder && !hiddenByStatus;
    }

    public void cancelAlarm(long itemId) {
        Intent intent = new Intent(context, ReminderBroadcastReceiver.class);
        // Intent matching ignores extras, so this finds the intent made by setAlarm for the same
        // id. FLAG_NO_CREATE returns null when none exists, making a cancel of an unscheduled id a
        // no-op.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) itemId, intent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent != null) {
            pendingIntent.cancel();
            alarmManager.cancel(pendingIntent);
        }
    }

    public void scheduleNoteAt(Note note, long timeInMillis) {
        if (shouldSchedule(note)) {
            scheduleReminderAt(note.getId(), note.getNoteReminder(), AlarmUtilsKt.coerceAtLeastNow(timeInMillis));
        } else {
            cancelAlarm(note.getId());
        }
    }

    public void scheduleReminderFromNow(long itemId, Reminder reminder) {
        scheduleReminderAt(itemId, reminder, ZonedDateTime.now(ZoneId.systemDefault()));
    }

    public void scheduleNote(Note note) {
        if (shouldSchedule(note)) {
            scheduleReminderFromNow(note.getId(), note.getNoteReminder());
        } else {
            cancelAlarm(note.getId());
        }
    }
}
