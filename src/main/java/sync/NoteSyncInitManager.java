/*
 * Reconciles the signed-in user's local notes with one remote notes document, and separately
 * checks for a stored backup. start() fetches the remote notes and pairs them with local rows by
 * remote id. It writes newer remote copies and remote-only notes into the local database, and
 * pushes newer or local-only notes back as remote writes. Those writes are awaited together
 * against a 15-second timeout, and only full success marks the uploaded ids synced and enables
 * sync. Each outcome is reported through the SyncListener, and the remote and backup helpers are
 * built lazily on first use.
 */
package sync;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import app.analytics2.ErrorReporter;
import app.auth.AuthManager;
import app.dbevents.NoteInsertErrorEvent;
import app.dbevents.NoteUpdateErrorEvent;
import app.reminders.AlarmScheduler;
import settings.AppSettings;
import settings.DeviceStorage;
import snapshot.NoteSnapshot;
import app.syncevents.BackupCheckErrorEvent;
import app.syncevents.InitSyncErrorEvent;
import app.syncevents.InitSyncTimeoutEvent;
import app.syncevents.InitSyncUploadsFailedEvent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.calrofen.stickynotes.data.backup.BackupManager;
import com.calrofen.stickynotes.data.database.ProviderNoteRepository;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.presentation.schedule.ScheduleManager;

import notes.db.NoteDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class NoteSyncInitManager {
    /**
     * Created in ensureInitialized rather than the constructor, because RemoteNotes reads the
     * current user's uid when it is built.
     */
    private RemoteNotes remote;
    private BackupManager backup;
    private AppSettings settings;
    private AuthManager session;
    private NoteDao database;
    /**
     * Used together with scheduler to re-arm each note written locally from remote data.
     */
    private AlarmScheduler widgets;
    private ScheduleManager scheduler;
    /**
     * Bound to the main looper; it carries the upload timeout timer.
     */
    private Handler mainHandler;
    private SyncListener listener;

    /**
     * Receives the outcome of start() or syncFromRemote(); the methods below decide which callback
     * fires in each case.
     */
    public interface SyncListener {
        void onSuccess();

        void onFailure();

        void onError();

        void onSkipped();
    }

    public NoteSyncInitManager(Context context, SyncListener listener) {
        this.settings = new AppSettings(context, new DeviceStorage());
        this.session = new AuthManager(this.settings);
        this.database = new ProviderNoteRepository(context.getContentResolver());
        this.widgets = new AlarmScheduler(context, this.settings);
        this.scheduler = new ScheduleManager(context);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.listener = listener;
    }

    /**
     * Both helpers are created together on the first call and reused on every later call.
     */
    private void ensureInitialized() {
        if (this.remote == null) {
            this.remote = new RemoteNotes(this.session);
            this.backup = new BackupManager(this.session);
        }
    }

    /**
     * Queues one merge-write per local-only note and records each remote id in uploadedIds. The
     * caller passes the same list to prepareUpdates, so one later markSynced covers both kinds of
     * write.
     */
    private List prepareUploads(List localNotes, List uploadedIds) {
        ArrayList tasks = new ArrayList();
        Iterator it = localNotes.iterator();
        while (it.hasNext()) {
            Note localNote = (Note) it.next();
            uploadedIds.add(localNote.getRemoteId());
            tasks.add(this.remote.setNote(localNote.getRemoteId(), localNote));
        }
        return tasks;
    }

    /**
     * With nothing to upload, sync is enabled at once and markSynced is not called. Otherwise the
     * completion listener and a 15000 ms main-thread timer race to settle the run.
     */
    private void waitForUploads(List tasks, final List uploadedIds) {
        if (tasks.isEmpty()) {
            markInitialized();
            return;
        }
        final int totalUploads = tasks.size();
        // Whichever of completion or timeout comes first wins; the other is ignored.
        final AtomicBoolean resolved = new AtomicBoolean(false);
        Tasks.whenAllComplete(tasks).addOnCompleteListener(metaTaskTask -> onUploadsComplete(resolved, tasks, totalUploads, uploadedIds, metaTaskTask));
        // The timer is never cancelled. When completion comes first, the timer still fires, finds
        // resolved already set and returns.
        this.mainHandler.postDelayed(() -> onUploadTimeout(resolved, totalUploads), 15000);
    }

    /**
     * Counts failures from the original task list rather than the meta task. Example: 5 tasks with
     * 2 failures report 3 succeeded and 2 failed and call onError, and no local row is marked.
     * With zero failures, every id in uploadedIds is marked synced before sync is enabled.
     */
    private void onUploadsComplete(AtomicBoolean resolved, List allTasks, int totalUploads, List uploadedIds, Task metaTask) {
        if (!resolved.compareAndSet(false, true)) {
            return;
        }
        int failures = 0;
        Iterator it = allTasks.iterator();
        while (it.hasNext()) {
            if (!((Task) it.next()).isSuccessful()) {
                failures++;
            }
        }
        if (failures > 0) {
            ErrorReporter.INSTANCE.report(new InitSyncUploadsFailedEvent(totalUploads - failures, failures));
            this.listener.onError();
        } else {
            this.database.markSynced(uploadedIds);
            markInitialized();
        }
    }

    /**
     * Acts only when the completion listener hasn't run first. The reported pending count is the
     * full task count, since progress of single tasks isn't tracked.
     */
    private void onUploadTimeout(AtomicBoolean resolved, int totalUploads) {
        if (!resolved.compareAndSet(false, true)) {
            return;
        }
        ErrorReporter.Logger reporter = ErrorReporter.INSTANCE;
        reporter.log("NoteSyncInitManager", "Init sync timed out after 15000ms with " + totalUploads + " uploads pending");
        reporter.report(new InitSyncTimeoutEvent(totalUploads));
        this.listener.onError();
    }

    /**
     * Queues field updates for notes whose local copy is newer than the remote one. Their ids go
     * into the same list that prepareUploads fills.
     */
    private List prepareUpdates(List remoteUpdates, List updatedIds) {
        ArrayList tasks = new ArrayList();
        Iterator it = remoteUpdates.iterator();
        while (it.hasNext()) {
            Note remoteUpdate = (Note) it.next();
            updatedIds.add(remoteUpdate.getRemoteId());
            tasks.add(this.remote.updateNote(remoteUpdate.getRemoteId(), remoteUpdate));
        }
        return tasks;
    }

    /**
     * Writes remote-newer notes back into the database, flagged as synced. A note already stored
     * under its remote id is updated, otherwise it is inserted; a failure on one note is reported
     * and the loop goes on with the rest.
     */
    private void insertOrUpdateLocal(List notes) {
        Iterator it = notes.iterator();
        while (it.hasNext()) {
            Note note = (Note) it.next();
            note.setSyncedToRemote(true);
            if (this.database.findNoteByRemoteId(note.getRemoteId()) != null) {
                try {
                    this.database.updateNote(note);
                } catch (RemoteException | OperationApplicationException e) {
                    ErrorReporter.INSTANCE.report(new NoteUpdateErrorEvent(e));
                }
            } else {
                try {
                    // insertNote declares no checked exceptions; these guards keep the handler legal
                    if (false) {
                        throw (RemoteException) null;
                    }
                    if (false) {
                        throw (OperationApplicationException) null;
                    }
                    this.database.insertNote(note);
                } catch (RemoteException | OperationApplicationException e) {
                    ErrorReporter.INSTANCE.report(new NoteInsertErrorEvent(e));
                }
            }
        }
    }

    /**
     * Inserts remote-only notes as new local rows, each flagged as synced since it came from the
     * remote copy. Any exception thrown here reaches the catch in onLoaded.
     */
    private void markAllDirtyAndSave(List notes) {
        Iterator it = notes.iterator();
        while (it.hasNext()) {
            Note note = (Note) it.next();
            note.setSyncedToRemote(true);
            this.database.insertNote(note);
        }
    }

    /**
     * A session that reports a subscription gets onSkipped and no fetch. Otherwise the server copy
     * is fetched and merged in the callback.
     */
    private void mergeRemoteNotes() {
        ensureInitialized();
        if (this.session.isSubscribed()) {
            this.listener.onSkipped();
        } else {
            this.remote.fetch(new RemoteNotes.FetchCallback() {
                @Override // sync.RemoteNotes.FetchCallback
                public void onLoaded(List remoteNotes) {
                    try {
                        List localNotes = NoteSyncInitManager.this.database.getAllNotes();
                        ArrayList remoteUpdates = new ArrayList();
                        // A null list means the remote document doesn't exist. Then no pairing
                        // happens, and every local note is uploaded below.
                        if (remoteNotes != null) {
                            ArrayList existingLocalIds = new ArrayList();
                            ArrayList remoteNotesToRemove = new ArrayList();
                            ArrayList localToUpdate = new ArrayList();
                            // Pairs each local note with the first remote note sharing its remote
                            // id. Example: local A(t=5), B(t=3), C and remote A(t=2), B(t=7), D
                            // send A to remoteUpdates, B to localToUpdate, C to upload and D to a
                            // local insert. Equal dates move nothing.
                            Iterator it = localNotes.iterator();
                            while (it.hasNext()) {
                                Note localNote = (Note) it.next();
                                Iterator it2 = remoteNotes.iterator();
                                while (it2.hasNext()) {
                                    Note remoteNote = (Note) it2.next();
                                    if (localNote.getRemoteId().equals(remoteNote.getRemoteId())) {
                                        if (localNote.getModifiedDate() > remoteNote.getModifiedDate()) {
                                            remoteUpdates.add(localNote);
                                        } else if (localNote.getModifiedDate() < remoteNote.getModifiedDate()) {
                                            // The remote copy takes the local row id so that the
                                            // later update targets the existing row.
                                            remoteNote.setId(localNote.getId());
                                            localToUpdate.add(remoteNote);
                                        }
                                        existingLocalIds.add(localNote);
                                        remoteNotesToRemove.add(remoteNote);
                                        break;
                                    }
                                }
                            }
                            // After these removals, localNotes holds only local-only notes and
                            // remoteNotes only remote-only notes.
                            localNotes.removeAll(existingLocalIds);
                            remoteNotes.removeAll(remoteNotesToRemove);
                            if (remoteNotes.size() > 0) {
                                NoteSyncInitManager.this.markAllDirtyAndSave(remoteNotes);
                                Iterator it3 = remoteNotes.iterator();
                                while (it3.hasNext()) {
                                    Note remoteNote2 = (Note) it3.next();
                                    NoteSyncInitManager.this.widgets.scheduleNote(remoteNote2);
                                    NoteSyncInitManager.this.scheduler.rescheduleNow(remoteNote2);
                                }
                            }
                            if (localToUpdate.size() > 0) {
                                NoteSyncInitManager.this.insertOrUpdateLocal(localToUpdate);
                                Iterator it4 = localToUpdate.iterator();
                                while (it4.hasNext()) {
                                    Note updatedLocal = (Note) it4.next();
                                    NoteSyncInitManager.this.widgets.scheduleNote(updatedLocal);
                                    NoteSyncInitManager.this.scheduler.rescheduleNow(updatedLocal);
                                }
                            }
                        }
                        // All writes of one run go into one list, so one wait, one timeout and one
                        // markSynced cover them.
                        ArrayList tasks = new ArrayList();
                        ArrayList uploadedIds = new ArrayList();
                        tasks.addAll(NoteSyncInitManager.this.prepareUploads(localNotes, uploadedIds));
                        tasks.addAll(NoteSyncInitManager.this.prepareUpdates(remoteUpdates, uploadedIds));
                        NoteSyncInitManager.this.waitForUploads(tasks, uploadedIds);
                    } catch (Exception e) {
                        ErrorReporter.INSTANCE.report(new InitSyncErrorEvent(e));
                        NoteSyncInitManager.this.listener.onError();
                    }
                }

                @Override // sync.RemoteNotes.FetchCallback
                public void onError() {
                    NoteSyncInitManager.this.listener.onError();
                }
            });
        }
    }

    private void runCleanup() {
        new OldNotesCleaner(this.database, this.settings).run();
    }

    /**
     * Enables sync and reports completion through onSkipped. It then runs the stale-note check on
     * a new thread, so its database and settings work stays off the calling thread.
     */
    private void markInitialized() {
        this.session.setSyncEnabled(true);
        this.listener.onSkipped();
        new Thread(() -> runCleanup()).start();
    }

    /**
     * Signed-out users get onError without any remote access.
     */
    public void start() {
        if (this.session.isSignedIn()) {
            mergeRemoteNotes();
        } else {
            this.listener.onError();
        }
    }

    /**
     * Checks for a stored backup. The newer-version callback or a download error gives onFailure.
     * An existing snapshot gives onSuccess without its contents being read here. No snapshot
     * uploads all local notes as a new backup.
     */
    public void syncFromRemote() {
        ensureInitialized();
        this.backup.downloadBackup(new BackupManager.BackupDownloadCallback() {
            @Override // com.calrofen.stickynotes.data.backup.BackupManager.BackupDownloadCallback
            public void onNewerBackupVersion() {
                NoteSyncInitManager.this.listener.onFailure();
            }

            @Override // com.calrofen.stickynotes.data.backup.BackupManager.BackupDownloadCallback
            public void onDownloaded(NoteSnapshot noteSnapshot) {
                if (noteSnapshot == null) {
                    NoteSyncInitManager.this.backup.upload(NoteSyncInitManager.this.database.getAllNotes(), new BackupManager.BackupListener() {
                        @Override // com.calrofen.stickynotes.data.backup.BackupManager.BackupListener
                        public void onSuccess() {
                            NoteSyncInitManager.this.listener.onSuccess();
                        }

                        @Override // com.calrofen.stickynotes.data.backup.BackupManager.BackupListener
                        public void onError(Exception e) {
                            NoteSyncInitManager.this.listener.onFailure();
                        }

                        @Override // com.calrofen.stickynotes.data.backup.BackupManager.BackupListener
                        public void onVersionError() {
                            NoteSyncInitManager.this.listener.onFailure();
                        }

                        @Override // com.calrofen.stickynotes.data.backup.BackupManager.BackupListener
                        public void onNoteVersionError() {
                            NoteSyncInitManager.this.listener.onFailure();
                        }
                    });
                } else {
                    NoteSyncInitManager.this.listener.onSuccess();
                }
            }

            @Override // com.calrofen.stickynotes.data.backup.BackupManager.BackupDownloadCallback
            public void onError(Exception e) {
                ErrorReporter.INSTANCE.report(new BackupCheckErrorEvent(e));
                NoteSyncInitManager.this.listener.onFailure();
            }
        });
    }
}
