/*
 * Carries out note changes made in the app: each add, copy, update and delete writes to the
 * provider-backed repository, sets or cancels reminder and schedule alarms, and mirrors the change
 * to RemoteNotes when the account is subscribed. Every subscribed operation creates RemoteNotes
 * lazily if it is still null, since subscription can begin after construction. startSync hands
 * each remote snapshot to NoteSync.syncInBackground. The list of local notes to re-push then
 * arrives on the main thread in SyncHandler, which pushes each one and then notifies the
 * SyncCallback. stopSync stops the remote listener.
 */
package app.notes;

import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import app.analytics2.ErrorReporter;
import app.auth.AuthManager;
import app.reminders.AlarmScheduler;
import settings.AppSettings;
import com.calrofen.stickynotes.data.database.ProviderNoteRepository;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.presentation.schedule.ScheduleManager;
import sync.RemoteNotes;
import notes.errors.DatabaseErrorEvent;
import notes.errors.DeleteFailedEvent;
import notes.errors.SyncErrorEvent;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;

public class NotesManager {
    private AlarmScheduler alarmScheduler;
    private AppSettings preferences;
    private RemoteNotes syncManager;
    private NoteSync noteSync;
    private ProviderNoteRepository database;
    private AuthManager syncSettings;
    private SyncHandler uiHandler;
    private ScheduleManager noteScheduler;

    public NotesManager(ContentResolver contentResolver, AlarmScheduler alarmScheduler, ScheduleManager noteScheduler, AppSettings preferences) {
        this.alarmScheduler = alarmScheduler;
        this.noteScheduler = noteScheduler;
        this.preferences = preferences;
        // The subscription check used throughout comes from this AuthManager, which is built on
        // the same preferences.
        this.syncSettings = new AuthManager(preferences);
        // The handler is bound to the main looper, so NoteSync results posted from its worker
        // thread are handled on the UI thread.
        this.uiHandler = new SyncHandler(Looper.getMainLooper());
        // Unsubscribed accounts start with a null syncManager; the later methods create it once
        // isSubscribed is true.
        if (syncSettings.isSubscribed()) {
            syncManager = new RemoteNotes(this.syncSettings);
        }
        database = new ProviderNoteRepository(contentResolver);
        // NoteSync shares this repository and both schedulers, so background merges and direct
        // edits act on the same alarms and rows.
        noteSync = new NoteSync(this.database, alarmScheduler, noteScheduler);
    }

    public int deleteNote(Note note) {
        ErrorReporter.Logger logger = ErrorReporter.logger;
        logger.log("NotesManager", "Deleting note " + note.getId());
        if (syncSettings.isSubscribed()) {
            if (syncManager == null) {
                syncManager = new RemoteNotes(syncSettings);
            }
            logger.log("NotesManager", "-- Deleting from syncManager");
            // The remote delete is issued before the local one and regardless of whether the local
            // delete succeeds.
            syncManager.deleteField(note.getRemoteId());
        }
        if (note.getNoteReminder() != null) {
            logger.log("NotesManager", "-- Cancelling reminders..");
            alarmScheduler.cancelAlarm((int) note.getId());
        }
        if (note.getNoteSchedule() != null) {
            logger.log("NotesManager", "-- Cancelling scheduled..");
            noteScheduler.cancelAlarm((int) note.getId());
        }
        try {
            logger.log("NotesManager", "-- Deleting from local ddbb");
            // The repository result is returned, while a RemoteException or
            // OperationApplicationException is reported and gives -1.
            return database.deleteNote(note.getId());
        } catch (RemoteException | OperationApplicationException e) {
            ErrorReporter.logger.report(new DeleteFailedEvent(e));
        }
        return -1;
    }

    public void flushSync(final RemoteNotes.DeleteCallback callback) {
        // Local notes are wiped only after the remote delete reports success; on failure the local
        // data stays and the caller receives the exception.
        syncManager.delete(new RemoteNotes.DeleteCallback() {
            @Override
            public void onFailure(Exception e) {
                callback.onFailure(e);
            }

            @Override
            public void onSuccess() {
                database.deleteAllNotes();
                callback.onSuccess();
            }
        });
    }

    public long copyNote(Note note) {
        long newId = -1L;
        try {
            // If cloning is not supported, the error is reported and -1 is returned, with nothing
            // written.
            Note newNote = note.clone();
            // The copy gets a new remote id: the current epoch millisecond count as a decimal
            // string.
            String remoteId = String.valueOf(System.currentTimeMillis());
            newNote.setRemoteId(remoteId);
            if (syncSettings.isSubscribed()) {
                if (syncManager == null) {
                    syncManager = new RemoteNotes(syncSettings);
                }
                // The remote push happens before the position shift below and before the local
                // insert, so it runs even if that insert fails.
                syncManager.setNote(newNote.getRemoteId(), newNote);
            }
            try {
                // The copy is offset by 200 on each axis so it does not cover the original, e.g.
                // (50, 80) becomes (250, 280).
                newNote.setPosX(note.getPosX() + 200);
                newNote.setPosY(note.getPosY() + 200);
                newId = database.insertNote(newNote);
                if (newNote.getNoteReminder() != null) {
                    // Alarms are keyed by the copy's new local id, not the original's.
                    alarmScheduler.scheduleReminderFromNow(newId, newNote.getNoteReminder());
                }
                if(newNote.getNoteSchedule() != null) {
                    noteScheduler.scheduleNow(newId, newNote.getNoteSchedule());
                }
            } catch (RuntimeException e) {
                ErrorReporter.logger.report(new DatabaseErrorEvent(e));
            }
        } catch (CloneNotSupportedException e) {
            ErrorReporter.logger.report(new DatabaseErrorEvent(e));
        }
        return newId;
    }

    public long addNote(Note note) {
        // The caller's note object is mutated, receiving a fresh remote id built the same way as
        // in copyNote.
        note.setRemoteId(String.valueOf(System.currentTimeMillis()));
        if (syncSettings.isSubscribed()) {
            if (syncManager == null) {
                syncManager = new RemoteNotes(syncSettings);
            }
            // The remote push happens before the local insert, so the remote side gets the note
            // even if the insert fails and -1 is returned.
            syncManager.setNote(note.getRemoteId(), note);
        }
        try {
            long id = database.insertNote(note);
            if (note.getNoteReminder() != null) {
                alarmScheduler.scheduleReminderFromNow(id, note.getNoteReminder());
            }
            if(note.getNoteSchedule() != null) {
                noteScheduler.scheduleNow(id, note.getNoteSchedule());
            }
            return id;
        } catch (RuntimeException e) {
            ErrorReporter.logger.report(new DatabaseErrorEvent(e));
        }
        return -1;
    }

    public void stopSync() {
        if (syncSettings.isSubscribed() && syncManager != null) {
            syncManager.stopListening();
        }
    }

    public void startSync(SyncCallback callback) {
        // The callback is registered even when unsubscribed, but with no listener started it is
        // only called if a message reaches the handler.
        SyncHandler.setListener(uiHandler, callback);
        if (syncSettings.isSubscribed()) {
            if (syncManager == null) {
                syncManager = new RemoteNotes(syncSettings);
            }
            // The handler gets the same RemoteNotes instance, so it can re-push the notes that
            // NoteSync returns.
            SyncHandler.setSyncManager(uiHandler, syncManager);
            syncManager.listen(new RemoteNotes.OnChangeListener() {
                @Override
                public void onChanged(List source) {
                    // Each remote change starts its own background merge, and the results come
                    // back through uiHandler.
                    noteSync.syncInBackground(source, uiHandler);
                }
            });
        }
    }

    public int updateNote(Note newNote) {
        // The edit time is taken in the device's default time zone.
        return updateNoteAt(newNote, ZonedDateTime.now(ZoneId.systemDefault()));
    }

    public int updateNoteAt(Note newNote, ZonedDateTime modifiedDate) {
        ErrorReporter.Logger logger = ErrorReporter.logger;
        logger.log("NotesManager", "Updating note " + newNote.getId());

        if (syncSettings.isSubscribed()) {
            if (syncManager == null) {
                syncManager = new RemoteNotes(syncSettings);
            }
            logger.log("NotesManager", "Updating remote note " + newNote.getId());
            // The remote copy is addressed by its remote id, not its local id.
            syncManager.updateNote(newNote.getRemoteId(), newNote);
        }
        // The reminder is re-evaluated from now, while the schedule is rescheduled against the
        // given modification time.
        alarmScheduler.scheduleNote(newNote);
        noteScheduler.rescheduleNote(newNote, modifiedDate);
        try {
            // The local update runs last; if it fails, the remote push and alarm changes above
            // have already happened, and -1 is returned.
            return database.updateNote(newNote);
        } catch (RemoteException | OperationApplicationException e) {
            ErrorReporter.logger.report(new SyncErrorEvent(e));
        }
        return -1;
    }

    public interface SyncCallback {
        void onSyncFinished();
    }

    /**
     * Static nested class with a main-thread looper; its two fields are set through static setters
     * that take the target handler.
     */
    private static class SyncHandler extends Handler {
        private SyncCallback listener;
        private RemoteNotes syncManager;

        private SyncHandler(Looper looper) {
            super(looper);
        }

        static void setListener(SyncHandler target, SyncCallback listener) {
            target.listener = listener;
        }

        static void setSyncManager(SyncHandler target, RemoteNotes syncManager) {
            target.syncManager = syncManager;
        }

        public void handleMessage(Message message) {
            super.handleMessage(message);
            Object object = message.obj;
            // When syncManager is null (never subscribed), the returned notes are not pushed, but
            // the callback below still fires.
            if (object instanceof List && syncManager != null) {
                List<Note> sourceNotes = (List<Note>) object;
                for (Note targetNote : sourceNotes) {
                    // Each local note that NoteSync found newer than its remote copy is written
                    // back under its remote id.
                    syncManager.updateNote(targetNote.getRemoteId(), targetNote);
                }
            }
            if (listener != null) {
                listener.onSyncFinished();
            }
        }
    }
}
