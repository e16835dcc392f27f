/*
 * Turns rows from the provider's joined notes query and its checklist table into model objects. A
 * note row carries the note's own columns plus optional text, reminder and schedule columns. Each
 * optional part is built only when its key column is non-null; otherwise the note keeps a null
 * part. readNote hands the optional parts to private helpers, while readNoteWithDetails, used by
 * readAllNotes, reads the same columns inline. Every column is found with getColumnIndexOrThrow,
 * so a cursor missing any of them fails with IllegalArgumentException.
 */
package com.calrofen.stickynotes.data.database;

import android.database.Cursor;

import com.calrofen.stickynotes.data.model.Reminder;
import com.calrofen.stickynotes.data.model.Schedule;
import com.calrofen.stickynotes.data.model.NoteText;

import pelnenix.NoteIconProvider;

import java.util.ArrayList;
import java.util.List;

public class CursorMapper {

    /**
     * Builds a note from the cursor's current row without moving the cursor, and the caller keeps
     * ownership of it. The model version is read first because the Note constructor takes it.
     */
    public com.calrofen.stickynotes.data.model.Note readNote(Cursor cursor) {
        int modelVersion = cursor.getInt(cursor.getColumnIndexOrThrow("model_version"));
        com.calrofen.stickynotes.data.model.Note note = new com.calrofen.stickynotes.data.model.Note(modelVersion);
        note.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        note.setRemoteId(cursor.getString(cursor.getColumnIndexOrThrow("remote_id")));
        note.setBackgroundId(cursor.getInt(cursor.getColumnIndexOrThrow("bg_id")));
        note.setIconId(readColumn(cursor, cursor.getColumnIndexOrThrow("icon")));
        note.setPosX(cursor.getInt(cursor.getColumnIndexOrThrow("pos_x")));
        note.setPosY(cursor.getInt(cursor.getColumnIndexOrThrow("pos_y")));
        note.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
        // A flag column counts as true only when it equals 1, so 0, 2 or a null cell all read as
        // false.
        note.setDocked(cursor.getInt(cursor.getColumnIndexOrThrow("docked")) == 1);
        note.setModifiedDate(cursor.getLong(cursor.getColumnIndexOrThrow("modified_date")));
        note.setLocked(cursor.getInt(cursor.getColumnIndexOrThrow("is_locked")) == 1);
        note.setSyncedToRemote(cursor.getInt(cursor.getColumnIndexOrThrow("synced_to_remote")) == 1);
        note.setNoteText(readText(cursor));
        note.setNoteReminder(readReminder(cursor));
        note.setNoteSchedule(readSchedule(cursor));
        return note;
    }

    /**
     * Walks the cursor from its first row to its last and closes it afterwards, so the caller must
     * not use it again. An empty cursor gives an empty list and is still closed.
     */
    List readAllNotes(Cursor cursor) {
        List notes = new ArrayList();
        if (cursor.moveToFirst()) {
            do {
                notes.add(readNoteWithDetails(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return notes;
    }

    com.calrofen.stickynotes.data.model.Note readNoteWithDetails(Cursor cursor) {
        int modelVersion = cursor.getInt(cursor.getColumnIndexOrThrow("model_version"));
        com.calrofen.stickynotes.data.model.Note note = new com.calrofen.stickynotes.data.model.Note(modelVersion);
        note.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        note.setRemoteId(cursor.getString(cursor.getColumnIndexOrThrow("remote_id")));
        note.setPosX(cursor.getInt(cursor.getColumnIndexOrThrow("pos_x")));
        note.setPosY(cursor.getInt(cursor.getColumnIndexOrThrow("pos_y")));
        note.setIconId(readColumn(cursor, cursor.getColumnIndexOrThrow("icon")));
        note.setBackgroundId(cursor.getInt(cursor.getColumnIndexOrThrow("bg_id")));
        note.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
        note.setDocked(cursor.getInt(cursor.getColumnIndexOrThrow("docked")) == 1);
        note.setModifiedDate(cursor.getLong(cursor.getColumnIndexOrThrow("modified_date")));
        note.setLocked(cursor.getInt(cursor.getColumnIndexOrThrow("is_locked")) == 1);
        note.setSyncedToRemote(cursor.getInt(cursor.getColumnIndexOrThrow("synced_to_remote")) == 1);
        // A null text cell leaves the note's text unset, rather than attaching an empty NoteText.
        String textContent = cursor.getString(cursor.getColumnIndexOrThrow("text"));
        if (textContent != null) {
            NoteText noteText = new NoteText();
            noteText.setText(cursor.getString(cursor.getColumnIndexOrThrow("text")));
            noteText.setFontColor(cursor.getInt(cursor.getColumnIndexOrThrow("text_color")));
            noteText.setFontType(cursor.getInt(cursor.getColumnIndexOrThrow("font_type")));
            note.setNoteText(noteText);
        }
        // reminder_id comes from the left-joined reminder table, so it is null for a note with no
        // reminder row, and then no Reminder is attached.
        String reminderId = cursor.getString(cursor.getColumnIndexOrThrow("reminder_id"));
        if (reminderId != null) {
            Reminder reminder = new Reminder();
            reminder.setExpression(cursor.getString(cursor.getColumnIndexOrThrow("reminder_expression")));
            note.setNoteReminder(reminder);
        }
        // The key column here is named scheduler_id, unlike the schedule_expression column it
        // guards.
        String scheduleId = cursor.getString(cursor.getColumnIndexOrThrow("scheduler_id"));
        if (scheduleId != null) {
            Schedule schedule = new Schedule();
            schedule.setExpression(cursor.getString(cursor.getColumnIndexOrThrow("schedule_expression")));
            note.setNoteSchedule(schedule);
        }
        return note;
    }

    /**
     * Returns null when the row's id is null. Otherwise only status and text are copied, and the
     * id itself is not stored on the item.
     */
    public com.calrofen.stickynotes.data.model.ChecklistItem readChecklistItem(Cursor cursor) {
        String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
        if (id != null) {
            com.calrofen.stickynotes.data.model.ChecklistItem checklistItem = new com.calrofen.stickynotes.data.model.ChecklistItem();
            checklistItem.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
            checklistItem.setText(cursor.getString(cursor.getColumnIndexOrThrow("text")));
            return checklistItem;
        } else {
            return null;
        }
    }

    // Icons stored as an integer are mapped to their name
    static String readColumn(Cursor cursor, int idx) {
        // The cell's storage type picks the path. An integer such as 3 is used as an index, giving
        // NoteIconProvider's name at 3. Any other type, including text that already holds a name,
        // is returned unchanged through getString.
        int type = cursor.getType(idx);
        if (type == Cursor.FIELD_TYPE_INTEGER) {
            return NoteIconProvider.INSTANCE.getIconNameAt(cursor.getInt(idx));
        } else {
            return cursor.getString(idx);
        }
    }

    /**
     * Uses the same key-column test as the inline reminder code in readNoteWithDetails, and
     * returns null when reminder_id is null.
     */
    private Reminder readReminder(Cursor cursor) {
        String reminderId = cursor.getString(cursor.getColumnIndexOrThrow("reminder_id"));
        if (reminderId != null) {
            Reminder reminder = new Reminder();
            reminder.setExpression(cursor.getString(cursor.getColumnIndexOrThrow("reminder_expression")));
            return reminder;
        } else {
            return null;
        }
    }

    private Schedule readSchedule(Cursor cursor) {
        String scheduleId = cursor.getString(cursor.getColumnIndexOrThrow("scheduler_id"));
        if (scheduleId != null) {
            Schedule schedule = new Schedule();
            schedule.setExpression(cursor.getString(cursor.getColumnIndexOrThrow("schedule_expression")));
            return schedule;
        } else {
            return null;
        }
    }

    /**
     * Returns null for a null text cell; otherwise it wraps the text together with its color and
     * font type.
     */
    private NoteText readText(Cursor cursor) {
        String textContent = cursor.getString(cursor.getColumnIndexOrThrow("text"));
        if (textContent != null) {
            NoteText noteText = new NoteText();
            noteText.setText(textContent);
            noteText.setFontColor(cursor.getInt(cursor.getColumnIndexOrThrow("text_color")));
            noteText.setFontType(cursor.getInt(cursor.getColumnIndexOrThrow("font_type")));
            return noteText;
        } else {
            return null;
        }
    }
}
