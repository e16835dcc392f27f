/*
 * Serves one note list. It owns loader 0, which queries the notes content provider through the
 * shared FilterList, and it passes edits to NotesManager, which also runs sync. Single notes are
 * read through a provider-backed NoteDao. Callers restart the loader after each change, and a
 * finished sync reaches the fragment through OnDataChangedListener.
 */
package app.notelist;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import app.analytics2.ErrorReporter;
import app.notelist.filter.FilterList;
import app.notes.NotesManager;
import notes.db.NoteDao;
import app.reminders.AlarmScheduler;
import settings.AppSettings;
import notes.errors.SyncErrorEvent;

import com.calrofen.stickynotes.data.database.ProviderNoteRepository;
import com.calrofen.stickynotes.data.database.StickyNotesContract;
import com.calrofen.stickynotes.data.model.Checklist;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.presentation.schedule.ScheduleManager;

import java.util.List;

public class NoteListDataManager {


    private final LoaderManager loaderManager;
    private NotesManager noteSyncer;
    private OnDataChangedListener dataChangedListener;
    private NoteDao noteRepository;
    private FilterList listSettings;

    public NoteListDataManager(LoaderManager loaderManager, ContentResolver resolver, AlarmScheduler alarmScheduler, ScheduleManager scheduleManager, AppSettings settings, OnDataChangedListener dataChangedListener, FilterList listSettings){
        this.loaderManager = loaderManager;
        this.noteSyncer = new NotesManager(resolver, alarmScheduler, scheduleManager, settings);
        this.dataChangedListener = dataChangedListener;
        this.noteRepository = new ProviderNoteRepository(resolver);
        this.listSettings = listSettings;
    }

    /**
     * The first call creates loader 0, and later calls restart it so that createLoader runs again
     * with the current filters. Calling initLoader on an existing loader would keep its old query
     * and data.
     */
    void loadNotes(LoaderManager.LoaderCallbacks callbacks) {

        if (loaderManager.getLoader(0) != null) {
            loaderManager.restartLoader(0, null, callbacks);
        } else {
            loaderManager.initLoader(0, null, callbacks);
        }

    }

    public Checklist getNote(long id) {

        return noteRepository.getNoteText(id);
    }

    void deleteNotes(List<Long> noteIds) {

        for(Long id : noteIds){

            Note note = noteRepository.getNoteById(id);

            // A note removed since it was selected (sync, another screen) is already gone.
            if (note == null) continue;

            noteSyncer.deleteNote(note);

        }
    }

    void pauseSync() {
        noteSyncer.stopSync();
    }

    void resumeSync() {
        noteSyncer.startSync(new NotesManager.SyncCallback() {
            @Override
            public void onSyncFinished() {
                // Runs when the sync finishes; the fragment's listener decides whether to reload.
                dataChangedListener.onDataChanged();
            }
        });
    }

    /**
     * Notes that are not active get their state reapplied by ScheduleManager. Active notes are set
     * back to new and placed at 100,100. Each found note is then saved through NotesManager, and
     * ids with no note are skipped.
     */
    void restoreNotes(List<Long> noteIds) {

        for(Long id : noteIds){

            Note note = noteRepository.getNoteById(id);
            if (note == null) continue;

            if(note.getStatus() != Note.STATE_ACTIVE){

                ScheduleManager.applyNoteState(note);

            } else {

                note.setStatus(Note.STATE_NEW);
                note.setPosX(100);
                note.setPosY(100);
            }

            noteSyncer.updateNote(note);

        }

    }

    public boolean hasNote(long noteId) {

        return noteRepository.getNoteById(noteId) != null;

    }

    /**
     * args is ignored. Selection, arguments and order come from the shared FilterList as it stands
     * at this call, with user_order when no sort key is set.
     */
    public Loader<Cursor> createLoader(Context context, Bundle args) {
        // This loader will load notes from content provider as a cursor
        return new CursorLoader(
                context, StickyNotesContract.Notes.CONTENT_URI, null,
                listSettings.getSelection(), listSettings.getSelectionArgs(),
                listSettings.getSortKey() != null ? listSettings.getSortKey() : "user_order"
        );
    }

    public void moveNote(long noteId, int oldPosition, int newPosition){

        // A failed move is reported as a sync error and not rethrown, so the caller's reload still
        // runs.
        try {
            noteRepository.moveNote(noteId, oldPosition, newPosition);
        } catch (Exception e){
            ErrorReporter.INSTANCE.report(new SyncErrorEvent(e));
        }


    }

    interface OnDataChangedListener {

        void onDataChanged();

    }
}
