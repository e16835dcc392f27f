package com.calrofen.stickynotes.presentation.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.reminders.AlarmScheduler;
import app.reminders.ReminderNotifier;
import settings.AppSettings;
import settings.DeviceStorage;

import com.calrofen.stickynotes.data.database.ProviderNoteRepository;
import com.calrofen.stickynotes.data.model.Note;

/**
 * Target of the reminder alarms AlarmScheduler sets (extras NOTE_ID, TRIGGER_TIME). Posts the
 * note's reminder notification, then arms the reminder's next occurrence after the time this
 * alarm was set for; a one-time reminder has none, so its alarm is cancelled.
 */
public class ReminderBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra("NOTE_ID", -1L);
        if (id == -1L) {
            return;
        }
        long triggerTime = intent.getLongExtra("TRIGGER_TIME", System.currentTimeMillis());

        AlarmScheduler alarmScheduler = new AlarmScheduler(context, new AppSettings(context, new DeviceStorage()));
        Note note = new ProviderNoteRepository(context.getContentResolver()).getNoteById(id);
        // A note deleted or stripped of its reminder since the alarm was set gets no notification.
        if (note == null || note.getNoteReminder() == null) {
            alarmScheduler.cancelAlarm(id);
            return;
        }

        new ReminderNotifier(context).showNotification(id);
        alarmScheduler.scheduleNoteAt(note, triggerTime);
    }
}
