/*
 * Stores and retrieves the floating notes, either directly through a content-provider-backed DAO
 * or through NotesManager, which also takes the alarm scheduler, schedule manager and settings.
 * loadNotes returns notes with status 0 and model version at most 4, with the highest z-order
 * first. Writes that go straight to the DAO catch RemoteException and
 * OperationApplicationException and report them to ErrorReporter instead of throwing. flush starts
 * a NotesManager sync and calls the listener given to setCallback when that sync finishes. release
 * stops the sync.
 */
package com.calrofen.stickynotes.presentation.floatingnotes;

import app.analytics2.ErrorReporter;
import app.notes.NotesManager;
import app.reminders.AlarmScheduler;
import settings.AppSettings;
import notes.errors.SyncErrorEvent;

import com.calrofen.stickynotes.data.database.ProviderNoteRepository;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.presentation.schedule.ScheduleManager;

import notes.db.NoteDao;

import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class FloatingNoteRepository {

    interface ChangeListener {

        void onChanged();
    }

    private final NoteDao noteDao;
    private final NotesManager notesManager;
    private ChangeListener callback;

    public FloatingNoteRepository(ContentResolver contentResolver,
                                  AlarmScheduler alarmManager, ScheduleManager scheduleManager, AppSettings appSettings) {
        this.noteDao = new ProviderNoteRepository(contentResolver);
        this.notesManager = new NotesManager(contentResolver, alarmManager, scheduleManager, appSettings);
    }

    public List loadNotes() {
        // The two placeholders are bound in order: status to "0" and model_version to "4".
        String where = "status=? AND model_version <=? ";
        String[] selectionArgs = new String[]{
                "0", String.valueOf(4)
        };
        // Notes with a higher z_order come first, and ties are broken by ascending user_order.
        String ordering = "z_order DESC, user_order ASC";
        return noteDao.queryNotes(where, selectionArgs, ordering);
    }

    public Note getNote(long id) {
        return noteDao.getNoteById(id);
    }

    public void setCallback(ChangeListener callback) {
        this.callback = callback;
    }

    private int updateNote(Note note) {
        // Stays -1 when the DAO throws, so callers get -1 on a failed write.
        int result = -1;
        try {
            result = noteDao.updateNote(note);
        } catch (RemoteException | OperationApplicationException e) {
            ErrorReporter.logger.report(new SyncErrorEvent(e));
        }
        return result;
    }

    public int saveNote(Note note, boolean persist) {

        // When persist is true the write goes through NotesManager; when false it goes straight to
        // the DAO, and failures are reported and turn into -1.
        if (persist)
            return notesManager.updateNote(note);
        return updateNote(note);
    }

    public int deleteNote(Note note) {
        return notesManager.deleteNote(note);
    }

    public long createNote(Note note) {
        return notesManager.copyNote(note);
    }

    public long insertNote(Note note) {
        return notesManager.addNote(note);
    }

    /**
     * Every element must be a Note or the cast throws. The ids go to the DAO in one call, which
     * gives the first note the highest z-order; failures are reported, not thrown.
     */
    public void saveOrder(List notes) {
        List<Long> ids = new ArrayList<>(notes.size());
        for (Object o : notes) {
            Note note = (Note) o;
            ids.add(note.getId());
        }
        try {
            noteDao.applyBatch(ids);
        } catch (RemoteException | OperationApplicationException e) {
            ErrorReporter.logger.report(new SyncErrorEvent(e));
        }
    }

    void flush() {
        notesManager.startSync(new NotesManager.SyncCallback() {
            @Override
            public void onSyncFinished() {
                // The callback field is read when the sync finishes, so the listener set last by
                // then is the one that is called.
                callback.onChanged();
            }
        });
    }

    /**
     * Puts the note above the others of its status (z-order). Failures are reported and
     * swallowed.
     */
    public void moveToFront(Note note) {
        try {
            noteDao.moveToFront(note.getId());
        } catch (RemoteException | OperationApplicationException e) {
            ErrorReporter.logger.report(new SyncErrorEvent(e));
        }
    }

    void release() {
        notesManager.stopSync();
    }
}
