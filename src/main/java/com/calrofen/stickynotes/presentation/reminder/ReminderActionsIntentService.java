package com.calrofen.stickynotes.presentation.reminder;

import android.app.IntentService;
import android.content.Intent;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.analytics2.ErrorReporter;
import app.reminders.AlarmScheduler;
import app.reminders.ReminderNotifier;
import settings.AppSettings;
import settings.DeviceStorage;

import com.calrofen.stickynotes.data.database.ProviderNoteRepository;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.widget.appwidget.WidgetCoroutineScope;

/**
 * Runs the actions of a reminder notification (extra NOTE_ID): ACTION_ARCHIVE_NOTE moves the note
 * to the archive (status STATE_ACTIVE, the status the archive list shows) and reloads the note
 * list and the floating notes; ACTION_DISMISS_REMINDER only removes the notification.
 */
public class ReminderActionsIntentService extends IntentService {
    public static final String ACTION_ARCHIVE_NOTE = "com.calrofen.stickynotes.presentation.reminder.ACTION_ARCHIVE_NOTE";
    public static final String ACTION_DISMISS_REMINDER = "com.calrofen.stickynotes.ACTION_DISMISS_REMINDER";

    public ReminderActionsIntentService() {
        super("ReminderActionsIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        long id = intent.getLongExtra("NOTE_ID", -1L);
        if (id == -1L) {
            return;
        }
        if (ACTION_ARCHIVE_NOTE.equals(intent.getAction())) {
            archiveNote(id);
        }
        ReminderNotifier.cancelNotification(this, id);
    }

    private void archiveNote(long id) {
        ProviderNoteRepository repository = new ProviderNoteRepository(getContentResolver());
        Note note = repository.getNoteById(id);
        if (note == null) {
            return;
        }
        AppSettings settings = new AppSettings(this, new DeviceStorage());
        note.setStatus(Note.STATE_ACTIVE);
        // A newer modified date makes this change win over the remote copy on the next sync.
        note.setModifiedDate(System.currentTimeMillis());
        try {
            repository.updateNote(note);
        } catch (Exception e) {
            ErrorReporter.logger.report(e);
            return;
        }
        // Archived notes keep their reminder alarm only when reminders for all notes are on.
        new AlarmScheduler(this, settings).scheduleNote(note);
        reloadNotes(settings);
        WidgetCoroutineScope.Companion.refreshWidgets(this);
    }

    /**
     * Asks NotesService (by its component name and ACTION_RELOAD_NOTES, only when the service is
     * enabled) and the note list (local broadcast ACTION_RELOAD_NOTES_LIST) to reload.
     */
    private void reloadNotes(AppSettings settings) {
        if (settings.isServiceEnabled()) {
            Intent serviceIntent = new Intent("com.calrofen.stickynotes.ACTION_RELOAD_NOTES")
                    .setClassName(this, "com.calrofen.stickynotes.presentation.floatingnotes.NotesService");
            try {
                startService(serviceIntent);
            } catch (Exception e) {
                ErrorReporter.logger.log("ReminderActionsIntentService", "Failed e:" + e.getMessage());
                try {
                    ContextCompat.startForegroundService(this, serviceIntent);
                } catch (Exception e1) {
                    ErrorReporter.logger.log("ReminderActionsIntentService", "Failed e:" + e1.getMessage());
                }
            }
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent("com.calrofen.stickynotes.presentation.notelist.BaseNoteListFragment.ACTION_RELOAD_NOTES_LIST"));
    }
}
