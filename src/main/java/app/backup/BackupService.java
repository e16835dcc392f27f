/*
 * Connects the backup screen to BackupManager and the local note store: each public method starts
 * one BackupManager request and turns its listener results into the small callback interfaces
 * declared at the end. Failures carrying an exception are reported to ErrorReporter before the
 * callback runs, while permission outcomes are passed through unreported. The constructor builds
 * every collaborator from one AppSettings, and BackupManager and RemoteNotes share one
 * AuthManager. Restoring is the only path that changes notes on the device, and it puts the
 * previous notes back if inserting the backup fails.
 */
package app.backup;

import notes.db.NoteDao;

import android.content.Context;

import app.reminders.AlarmScheduler;

import app.auth.AuthManager;

import com.calrofen.stickynotes.data.backup.BackupManager;
import com.calrofen.stickynotes.data.backup.BackupNoteConverter;
import com.calrofen.stickynotes.data.database.ProviderNoteRepository;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.presentation.schedule.ScheduleManager;

import errors.BackupError;
import errors.DeleteError;
import errors.RestoreError;

import settings.AppSettings;
import settings.DeviceStorage;

import sync.RemoteNotes;

import app.analytics2.ErrorReporter;

import snapshot.NoteSnapshot;

import java.util.List;

public class BackupService {

    private NoteDao noteDao;
    private RemoteNotes reminderRepository;
    private BackupManager backupRepository;
    private ScheduleManager scheduleManager;
    private AlarmScheduler notificationScheduler;
    private BackupNoteConverter noteConverter;

    public BackupService(Context context, BackupListener listener) {
        final AppSettings settings = new AppSettings(context, new DeviceStorage());

        // Init dependencies
        AuthManager authRepository = new AuthManager(settings);
        backupRepository = new BackupManager(authRepository);
        noteConverter = new BackupNoteConverter();
        // Local notes are read and written through the context's content resolver.
        noteDao = new ProviderNoteRepository(context.getContentResolver());
        reminderRepository = new RemoteNotes(authRepository);
        notificationScheduler = new AlarmScheduler(context, settings);
        scheduleManager = new ScheduleManager(context);
    }

    /**
     * A null snapshot from BackupManager counts as no backup and becomes onEmpty, so
     * LoadCallback.onLoaded always receives a non-null snapshot.
     */
    public void loadBackup(final LoadCallback callback) {
        backupRepository.fetchBackup(new BackupManager.LoadListener() {

            @Override
            public void onError(Exception e) {
                ErrorReporter.logger.report(new BackupError(e));

                callback.onError();
            }

            @Override
            public void onPermissionRequired() {
                callback.onPermissionRequired();
            }

            @Override
            public void onLoaded(NoteSnapshot snapshot) {
                if (snapshot != null) {
                    callback.onLoaded(snapshot);
                } else {
                    callback.onEmpty();
                }
            }

        });
    }

    /**
     * Fetches the backup again instead of reusing the one on screen, then replaces the device's
     * notes with it.
     */
    public void restoreBackup(final RestoreCallback callback) {
        backupRepository.fetchBackup(new BackupManager.LoadListener() {

            @Override
            public void onError(Exception e) {
                ErrorReporter.logger.report(new BackupError(e));

                callback.onError();
            }

            @Override
            public void onPermissionRequired() {
                callback.onPermissionRequired();
            }

            @Override
            public void onLoaded(NoteSnapshot snapshot) {
                // No backup: nothing to restore.
                if (snapshot == null) {
                    callback.onError();
                    return;
                }
                // Checked before anything local is touched: if any note's model version exceeds 4,
                // the restore stops with onPermissionRequired. For versions 3, 4 and 5 it stops at
                // the third note and the device keeps its notes.
                for (Note note : snapshot.notes) {
                    if (note.getModelVersion() > 4) {
                        callback.onPermissionRequired();
                        return;
                    }
                }

                // Keep the current notes so they can be put back if the restore fails
                final List<Note> originalNotes = noteDao.getAllNotes();
                // From here the device holds no notes until the loop refills it; the list read
                // just above is the only way back.
                noteDao.deleteAllNotes();

                try {
                    // Each note is inserted, then its alarm is scheduled, then rescheduleNow runs;
                    // an exception at any step jumps to the rollback, possibly with some backup
                    // notes already inserted.
                    for (Note note : snapshot.notes) {
                        noteDao.insertNote(note);

                        notificationScheduler.scheduleNote(note);

                        scheduleManager.rescheduleNow(note);
                    }
                } catch (Exception restoreException) {
                    ErrorReporter.logger.report(new RestoreError(restoreException));

                    // Clears the partly restored notes so the originals are not mixed with them. A
                    // failure while reinserting is reported as DeleteError and swallowed, and
                    // onError is sent either way.
                    noteDao.deleteAllNotes();

                    // Insert all the original notes again
                    try {
                        for (Note originalNote : originalNotes) {
                            noteDao.insertNote(originalNote);

                            notificationScheduler.scheduleNote(originalNote);

                            scheduleManager.rescheduleNow(originalNote);
                        }
                    } catch (Exception reinsertOriginalException) {
                        ErrorReporter.logger.report(new DeleteError(reinsertOriginalException));
                    }

                    // Inform with error
                    callback.onError();

                    return;
                }

                // Reached only after every backup note was inserted locally; the snapshot's notes
                // go to RemoteNotes before success is reported.
                reminderRepository.setNotes(snapshot.notes);

                callback.onSuccess();
            }

        });
    }

    /** Removes the user's backup from the cloud; the notes on this device stay. */
    public void deleteBackup(final DeleteCallback callback) {
        // The listener here handles only success and error, so this method never calls
        // onPermissionDenied or onWriteDenied.
        backupRepository.deleteBackup(new BackupManager.BackupDeleteCallback() {

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(Exception e) {
                ErrorReporter.logger.report(new DeleteError(e));

                callback.onError();
            }

        });
    }

    public void uploadBackup(final DeleteCallback callback) {
        // All local notes are read when this is called and handed over as one list; the two denial
        // outcomes are passed through without an error report.
        backupRepository.saveBackup(noteDao.getAllNotes(), new BackupManager.SaveListener() {

            @Override
            public void onError(Exception e) {
                ErrorReporter.logger.report(new BackupError(e));

                callback.onError();
            }

            @Override
            public void onPermissionDenied() {
                callback.onPermissionDenied();
            }

            @Override
            public void onWriteDenied() {
                callback.onWriteDenied();
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

        });
    }

    /**
     * Has no methods; BackupFragment implements it and passes itself to the constructor.
     */
    public interface BackupListener {
    }

    public interface LoadCallback {
        void onError();
        void onPermissionRequired();
        void onLoaded(NoteSnapshot snapshot);
        void onEmpty();
    }

    public interface RestoreCallback {
        void onError();
        void onPermissionRequired();
        void onSuccess();
    }

    /**
     * Shared by deleteBackup and uploadBackup; onPermissionDenied and onWriteDenied are reached
     * only through uploadBackup.
     */
    public interface DeleteCallback {
        void onError();
        void onPermissionDenied();
        void onWriteDenied();
        void onSuccess();
    }

}
