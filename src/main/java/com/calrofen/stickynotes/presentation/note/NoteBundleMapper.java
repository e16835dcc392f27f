/*
 * Converts sticky-note model objects to and from a flat Android Bundle of keyed values, and passes
 * persistence calls on. Reads go to a provider-backed repository on the given ContentResolver.
 * Saves, updates and deletes go through a notes manager built from the same resolver plus the
 * alarm, schedule and settings objects. One mutable field, the reference background id, is shared
 * across calls: toBundle writes it into every bundle, fromBundle reloads it when present, and
 * hasBackgroundChanged, restoreBackground and saveBackground compare against or replace it.
 */
package com.calrofen.stickynotes.presentation.note;

import app.notes.NotesManager;
import app.reminders.AlarmScheduler;
import notes.db.NoteDao;
import settings.AppSettings;

import android.content.ContentResolver;
import android.os.Bundle;

import com.calrofen.stickynotes.data.model.Checklist;
import com.calrofen.stickynotes.data.model.ChecklistItem;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.data.model.NoteText;
import com.calrofen.stickynotes.data.model.Reminder;
import com.calrofen.stickynotes.data.model.Schedule;
import com.calrofen.stickynotes.data.database.ProviderNoteRepository;
import com.calrofen.stickynotes.presentation.schedule.ScheduleManager;

public class NoteBundleMapper {

    private final NotesManager noteManager;
    private final NoteDao noteRepository;
    private final ContentResolver resolver;
    /**
     * Reference background id, set by saveBackground or read back by fromBundle; it is 0 until one
     * of them runs, so hasBackgroundChanged compares against 0 before then.
     */
    private int originalBackground;

    /**
     * Package-private, so only classes in this package can create the mapper; the repository and
     * the manager both wrap the one resolver passed in.
     */
    NoteBundleMapper(final ContentResolver resolver,
                     AlarmScheduler alarmScheduler,
                     ScheduleManager scheduleManager,
                     AppSettings proStore) {
        this.resolver = resolver;
        this.noteRepository = new ProviderNoteRepository(this.resolver);
        this.noteManager = new NotesManager(this.resolver, alarmScheduler, scheduleManager, proStore);
    }

    public int deleteNote(Note note) {
        return noteManager.deleteNote(note);
    }

    /**
     * Loads through the repository, not through the manager used for writes.
     */
    public Note loadNote(long noteId) {
        return noteRepository.getNoteById(noteId);
    }

    public Bundle toBundle(Note note) {
        Bundle bundle = new Bundle();
        // HAS_NOTE is the marker fromBundle checks before reading anything else; a bundle without
        // it turns back into null.
        bundle.putBoolean("HAS_NOTE", true);
        bundle.putLong("NOTE_ID", note.getId());
        bundle.putString("NOTE_REMOTE_ID", note.getRemoteId());
        bundle.putString("NOTE_TEXT", note.getNoteText().getText());
        bundle.putInt("NOTE_STATUS", note.getStatus());
        bundle.putInt("NOTE_BACKGROUND", note.getBackgroundId());
        bundle.putString("NOTE_ICON", note.getIconId());
        bundle.putLong("NOTE_MODIFIED_DATE", note.getModifiedDate());
        bundle.putInt("NOTE_MODEL_VERSION", note.getModelVersion());
        bundle.putBoolean("NOTE_IS_LOCKED", note.isLocked());
        // Reminder and schedule keys are written only when present, and fromBundle uses
        // containsKey on them, so an absent reminder stays null after a round trip.
        if (note.getNoteReminder() != null) {
            bundle.putString("NOTE_REMINDER", note.getNoteReminder().getExpression());
        }
        if (note.getNoteSchedule() != null) {
            bundle.putString("NOTE_SCHEDULE", note.getNoteSchedule().getExpression());
        }
        // A Bundle cannot hold the item objects, so the checklist is split into two parallel
        // arrays of equal length. For example, items ("milk", checked) and ("eggs", unchecked)
        // become ["milk","eggs"] and [true,false]. Any status other than STATUS_CHECKED is stored
        // as false.
        if(note.getChecklist() != null) {
            String [] noteTexts = new String[note.getChecklist().getItems().size()];
            boolean [] noteStatus = new boolean[note.getChecklist().getItems().size()];
            for(int i = 0; i < note.getChecklist().getItems().size(); i++){
                noteTexts[i] = note.getChecklist().getItems().get(i).getText();
                noteStatus[i] = (note.getChecklist().getItems().get(i).getStatus() == ChecklistItem.STATUS_CHECKED);
            }
            bundle.putStringArray("NOTE_CHECKLIST_TEXTS", noteTexts);
            bundle.putBooleanArray("NOTE_CHECKLIST_STATUSES", noteStatus);
        }
        // Carried along so that a round trip through saved state keeps the reference for later
        // change checks.
        bundle.putInt("ORIGINAL_BACKGROUND_ID", originalBackground);
        return bundle;
    }

    /**
     * Returns null when the bundle is null or lacks HAS_NOTE. Otherwise it builds a new Note, and
     * any absent primitive key reads as the Bundle default of 0 or false.
     */
    public Note fromBundle(Bundle bundle) {
        Note note = null;
        if (bundle != null && bundle.containsKey("HAS_NOTE")) {
            // The model version goes to the constructor before any other field is set.
            note = new Note(bundle.getInt("NOTE_MODEL_VERSION"));

            NoteText noteText = new NoteText();
            noteText.setText(bundle.getString("NOTE_TEXT"));
            note.setNoteText(noteText);

            note.setId(bundle.getLong("NOTE_ID"));
            note.setRemoteId(bundle.getString("NOTE_REMOTE_ID"));
            note.setStatus(bundle.getInt("NOTE_STATUS"));
            note.setBackgroundId(bundle.getInt("NOTE_BACKGROUND"));
            note.setIconId(bundle.getString("NOTE_ICON"));
            note.setModifiedDate(bundle.getLong("NOTE_MODIFIED_DATE"));
            note.setLocked(bundle.getBoolean("NOTE_IS_LOCKED"));

            if (bundle.containsKey("NOTE_REMINDER")) {
                Reminder reminder = new Reminder();
                reminder.setExpression(bundle.getString("NOTE_REMINDER"));
                note.setNoteReminder(reminder);
            }
            if (bundle.containsKey("NOTE_SCHEDULE")) {
                Schedule schedule = new Schedule();
                schedule.setExpression(bundle.getString("NOTE_SCHEDULE"));
                note.setNoteSchedule(schedule);
            }
            // Items are rebuilt in array order, and the loop length comes from the texts array.
            // Each true flag becomes STATUS_CHECKED and each false one STATUS_UNCHECKED, so a
            // status that was neither comes back as unchecked.
            if (bundle.containsKey("NOTE_CHECKLIST_TEXTS")) {
                Checklist checklist = new Checklist();
                String [] noteTexts = bundle.getStringArray("NOTE_CHECKLIST_TEXTS");
                boolean [] noteStatus = bundle.getBooleanArray("NOTE_CHECKLIST_STATUSES");
                for(int i = 0; i < noteTexts.length; i++){
                    ChecklistItem item = new ChecklistItem();
                    item.setText(noteTexts[i]);
                    if(noteStatus[i]){
                        item.setStatus(ChecklistItem.STATUS_CHECKED);
                    } else {
                        item.setStatus(ChecklistItem.STATUS_UNCHECKED);
                    }
                    checklist.add(item);
                }
                note.setChecklist(checklist);
            }
            // Has a side effect on the shared field: restoring a note from saved state also
            // restores the reference background.
            if (bundle.containsKey("ORIGINAL_BACKGROUND_ID")) {
                originalBackground = bundle.getInt("ORIGINAL_BACKGROUND_ID");
            }
        }
        return note;
    }

    public long saveNote(Note note) {
        return noteManager.addNote(note);
    }

    /**
     * Plain inequality against the reference; for example, reference 3 and note background 5 give
     * true.
     */
    public boolean hasBackgroundChanged(Note note) {
        return note.getBackgroundId() != originalBackground;
    }

    /**
     * Writes the reference value back into the note; the reference itself is left unchanged.
     */
    public void restoreBackground(Note note) {
        note.setBackgroundId(originalBackground);
    }

    /**
     * Makes the note's current background the new reference, so hasBackgroundChanged returns false
     * until the note changes again.
     */
    public void saveBackground(Note note) {
        originalBackground = note.getBackgroundId();
    }

    public int updateNote(Note note) {
        return noteManager.updateNote(note);
    }
}
