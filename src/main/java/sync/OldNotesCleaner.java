/*
 * Reports, at most once per week, how many notes the database returns for a cutoff one day before
 * now, together with the age of the oldest one. The check time is saved after every run that
 * passes the throttle, even when nothing is found.
 */
package sync;

import app.analytics2.ErrorReporter;
import settings.AppSettings;
import app.syncevents.StaleNotesEvent;

import com.calrofen.stickynotes.data.model.Note;

import notes.db.NoteDao;

import java.util.Iterator;
import java.util.List;

public class OldNotesCleaner {
    private final NoteDao database;
    private final AppSettings settings;

    public OldNotesCleaner(NoteDao database, AppSettings settings) {
        this.database = database;
        this.settings = settings;
    }

    public void run() {
        long now = System.currentTimeMillis();
        long last = this.settings.getLastNotesCheckTime();
        // Runs at most once a week
        if (now - last < 604800000L) {
            return;
        }
        // Notes older than one day
        List deletedNotes = this.database.getNoteItems(now - 86400000L);
        if (deletedNotes != null && !deletedNotes.isEmpty()) {
            // Example: modified dates 1000 and 400 give oldest 400, so with now at 5000 the event
            // carries an age of 4600 ms.
            long oldest = Long.MAX_VALUE;
            Iterator it = deletedNotes.iterator();
            while (it.hasNext()) {
                Note note = (Note) it.next();
                if (note.getModifiedDate() < oldest) {
                    oldest = note.getModifiedDate();
                }
            }
            ErrorReporter.INSTANCE.report(new StaleNotesEvent(deletedNotes.size(), now - oldest));
        }
        this.settings.setLastNotesCheckTime(now);
    }
}
