/*
 * Merges a list of remote notes into the local note store and returns the local notes that must be
 * pushed back. A remote id with no local match is inserted as a new note, with its reminder and
 * schedule set up. A known remote id is compared with its local copy by modified date: a newer
 * remote copy overwrites the local fields, an older one queues the local note for re-push, and
 * equal dates queue a synced flag. Then each local note flagged as synced whose remote id no
 * longer appears remotely is deleted along with its alarms. syncInBackground runs all of this on a
 * new thread and posts the result to a Handler.
 */
package app.notes;

import android.content.OperationApplicationException;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import app.analytics2.ErrorReporter;
import app.reminders.AlarmScheduler;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.presentation.schedule.ScheduleManager;
import notes.db.NoteDao;
import notes.errors.DatabaseErrorEvent;
import notes.errors.DeleteFailedEvent;
import notes.errors.RepushNoteEvent;
import notes.errors.SyncErrorEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NoteSync {

    private NoteDao database;
    private AlarmScheduler alarmScheduler;
    private ScheduleManager scheduler;


    NoteSync(NoteDao repository, AlarmScheduler alarmScheduler, ScheduleManager scheduleManager) {
        this.database = repository;
        this.alarmScheduler = alarmScheduler;
        this.scheduler = scheduleManager;
    }

    /**
     * Returns every remote id seen, in input order and with duplicates, for deleteRemoved. toSend
     * and toMarkSynced are filled as side outputs.
     */
    private List syncNotes(List sourceNotes, List toSend, List toMarkSynced) {
        // Ids are collected before any lookup or insert, so every remote note counts as present
        // for deleteRemoved even when its insert below fails.
        List ids = new ArrayList<>();
        Iterator it = sourceNotes.iterator();
        while (it.hasNext()) {
            Object note1 = it.next();
            Note note = (Note) note1;
            Note existingNote;
            ids.add(note.getRemoteId());
            // A null result means the remote note has no local copy yet.
            existingNote = database.findNoteByRemoteId(note.getRemoteId());
            if (existingNote == null) {
                // The new copy is flagged as synced so that deleteRemoved can remove it later if
                // it disappears remotely.
                note.setSyncedToRemote(true);
                try {
                    // The returned local row id keys the alarms; if the insert throws, the
                    // reminder and schedule are skipped.
                    long id = database.insertNote(note);
                    if (note.getNoteReminder() != null) {
                        alarmScheduler.scheduleReminderFromNow(id, note.getNoteReminder());
                    }
                    if(note.getNoteSchedule() != null) {
                        scheduler.scheduleNow(id, note.getNoteSchedule());
                    }
                } catch (RuntimeException e) {
                    // The failure is only reported, and the loop moves on to the next remote note.
                    ErrorReporter.logger.report(new DatabaseErrorEvent(e));
                }
            } else {
                // On REMOTE_WINS, resolveConflict has already copied the remote fields into
                // existingNote, so the update below writes the merged note.
                ConflictResult result = resolveConflict(note, existingNote);
                switch (result) {
                    case REMOTE_WINS:
                        existingNote.setSyncedToRemote(true);
                        try {
                            // Alarms are rescheduled only after the update succeeds; a thrown
                            // exception skips both.
                            database.updateNote(existingNote);
                            alarmScheduler.scheduleNote(existingNote);
                            scheduler.rescheduleNow(existingNote);
                        } catch (RemoteException | OperationApplicationException e) {
                            ErrorReporter.logger.report(new SyncErrorEvent(e));
                        }
                        break;
                    case LOCAL_WINS:
                        ErrorReporter.Logger logger = ErrorReporter.logger;
                        logger.log("NoteUpdater", "Local note newer than remote, re-pushing remoteId=" + existingNote.getRemoteId());
                        logger.report(new RepushNoteEvent(existingNote.getRemoteId()));
                        // The local copy is queued, not the remote one, because the local edit is
                        // newer.
                        toSend.add(existingNote);
                        break;
                    case EQUAL:
                        // With equal dates, a local copy not flagged as synced is queued to be
                        // marked synced in bulk by remote id.
                        if (!existingNote.isSyncedToRemote()) {
                            toMarkSynced.add(existingNote.getRemoteId());
                        }
                        break;
                }
            }
        }
        return ids;
    }

    private void deleteRemoved(List remoteIds) {
        // The notes are read after syncNotes, so notes inserted in this pass are included, and
        // their ids are in remoteIds.
        Iterator it = database.getAllNotes().iterator();
        while (it.hasNext()) {
            Object note = it.next();
            Note localNote = (Note) note;
            // Only synced notes can be removed, so a local note never flagged as synced survives.
            // Example: remote ids [a, b]; local a (synced), c (synced), d (not synced) → only c is
            // deleted.
            if (localNote.isSyncedToRemote() && !remoteIds.contains(localNote.getRemoteId())) {
                try {
                    // The alarms are cancelled by local id and only after the delete succeeds.
                    database.deleteNote(localNote.getId());
                    alarmScheduler.cancelAlarm(localNote.getId());
                    scheduler.cancelAlarm(localNote.getId());
                } catch (RemoteException | OperationApplicationException e) {
                    ErrorReporter.logger.report(new DeleteFailedEvent(e));
                }
            }
        }
    }

    /**
     * Example: a remote date of 200 and a local date of 100 give REMOTE_WINS; 100 vs 200 gives
     * LOCAL_WINS; equal dates give EQUAL. Only the REMOTE_WINS branch mutates oldNote, and fields
     * not copied there, such as id, remote id and position, keep their local values.
     */
    private ConflictResult resolveConflict(Note newNote, Note oldNote) {
        long newDate = newNote.getModifiedDate();
        long oldDate = oldNote.getModifiedDate();
        if (newDate < oldDate) {
            return ConflictResult.LOCAL_WINS;
        } else if (newDate == oldDate) {
            return ConflictResult.EQUAL;
        } else {
            oldNote.setBackgroundId(newNote.getBackgroundId());
            oldNote.setIconId(newNote.getIconId());
            oldNote.setModifiedDate(newNote.getModifiedDate());
            oldNote.setModelVersion(newNote.getModelVersion());
            oldNote.setStatus(newNote.getStatus());
            oldNote.setLocked(newNote.isLocked());
            // When the remote note has no text object, the local text is left as it is; otherwise
            // the three text fields are copied into the existing local text object.
            if (newNote.getNoteText() != null) {
                oldNote.getNoteText().setText(newNote.getNoteText().getText());
                oldNote.getNoteText().setFontColor(newNote.getNoteText().getFontColor());
                oldNote.getNoteText().setFontType(newNote.getNoteText().getFontType());
            }
            // Schedule, reminder and checklist are copied even when null, so a remote note can
            // clear them locally.
            oldNote.setNoteSchedule(newNote.getNoteSchedule());
            oldNote.setNoteReminder(newNote.getNoteReminder());
            oldNote.setChecklist(newNote.getChecklist());
            return ConflictResult.REMOTE_WINS;
        }
    }

    /**
     * deleteRemoved needs the full id list, so it runs after syncNotes. toMarkSynced is marked in one
     * call at the end, and an empty list skips it.
     */
    synchronized List sync(List sourceNotes) {
        List toSend = new ArrayList();
        List toMarkSynced = new ArrayList();
        // The notes queued for re-push are returned; they are not sent from here.
        deleteRemoved(syncNotes(sourceNotes, toSend, toMarkSynced));
        if (!toMarkSynced.isEmpty()) {
            database.markSynced(toMarkSynced);
        }
        return toSend;
    }

    /**
     * Each call starts its own thread; overlapping merges are serialized by sync. The result is posted
     * with what=0 and the notes to re-push.
     */
    public void syncInBackground(List sourceNotes, Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The merge runs on this worker thread, and the message is handled on whichever
                // thread owns the handler's looper.
                List changedNotes = sync(sourceNotes);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = changedNotes;
                handler.sendMessage(msg);
            }
        }).start();
    }

    public enum ConflictResult {
        REMOTE_WINS,
        EQUAL,
        LOCAL_WINS,
    }
}
