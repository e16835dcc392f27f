/*
 * Builds lists of ContentProviderOperation that insert, update and delete a sticky note across the
 * notes, text, reminder, schedule and checklist tables of StickyNotesContract; nothing is run
 * here, so callers pass the results to a batch apply. The private put helpers copy one part of a
 * Note into a builder and are shared by the insert and update builders. For a new note,
 * buildInsertOperations puts the note row first and has each child row back-reference that row's
 * result index, so children get the new id only when the list is applied in order within one
 * batch. Builders for an existing note use note.getId() directly.
 */
package com.calrofen.stickynotes.data.database;

import android.content.ContentProviderOperation;

import com.calrofen.stickynotes.data.model.ChecklistItem;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.data.model.NoteText;
import com.calrofen.stickynotes.data.model.Reminder;
import com.calrofen.stickynotes.data.model.Schedule;

import java.util.ArrayList;

public class NoteOperations {


    /**
     * The reminder expression is added only when getExpression() returns non-null, so otherwise
     * the column is left unset. The note's reminder must be non-null, which callers check first.
     * getExpression may also turn a legacy timestamp into an expression as a side effect.
     */
    private void putReminder(ContentProviderOperation.Builder operation,Note note){
        Reminder reminder = note.getNoteReminder();
        if (reminder.getExpression() != null) {
            operation.withValue("reminder_expression", reminder.getExpression());
        }
    }

    /**
     * Follows the same pattern as putReminder for the schedule expression, so getNoteSchedule()
     * must be non-null here.
     */
    private void putSchedule(ContentProviderOperation.Builder operation,Note note){
        Schedule schedule = note.getNoteSchedule();
        if (note.getNoteSchedule().getExpression() != null) {
            operation.withValue("schedule_expression", schedule.getExpression());
        }
    }

    /**
     * getNoteText() must be non-null; both callers check this before calling.
     */
    private void putNoteText(ContentProviderOperation.Builder operation,Note note){
        operation.withValue("text",note.getNoteText().getText());
        operation.withValue("font_type",note.getNoteText().getFontType());
        operation.withValue("text_color",note.getNoteText().getFontColor());
    }

    /**
     * Booleans are stored as integers 1 or 0. user_order and z_order are not written here, so each
     * caller decides them: inserts always set both, and updates set user_order only when asked.
     */
    private void putNoteFields(ContentProviderOperation.Builder operation, Note note){
        operation.withValue("remote_id",note.getRemoteId());
        operation.withValue("pos_x", note.getPosX());
        operation.withValue("pos_y", note.getPosY());
        operation.withValue("icon", note.getIconId());
        operation.withValue("docked", note.isDocked() ? 1 : 0);
        operation.withValue("bg_id",note.getBackgroundId());
        operation.withValue("status",note.getStatus());
        operation.withValue("modified_date",note.getModifiedDate());
        operation.withValue("model_version",note.getModelVersion());
        operation.withValue("is_locked",note.isLocked() ? 1 : 0);
        operation.withValue("synced_to_remote",note.isSyncedToRemote() ? 1: 0);
    }

    /**
     * Makes one insert per item and numbers user_order from 0 in list order, so three items get 0,
     * 1 and 2. Each note_id is taken from the batch result at index previewNoteId. An empty item
     * list yields an empty result.
     */
    private ArrayList buildChecklistInserts(Note note, int previewNoteId) {
        ArrayList list = new ArrayList();
        int itemOrder = 0;
        for(Object object : note.getChecklist().getItems()){
            ChecklistItem item = (ChecklistItem) object;
            ContentProviderOperation.Builder checklistOperation = ContentProviderOperation.newInsert(StickyNotesContract.ChecklistNotes.CONTENT_URI);
            checklistOperation.withValueBackReference("note_id", previewNoteId);
            checklistOperation.withValue("text", item.getText());
            checklistOperation.withValue("status", item.getStatus());
            checklistOperation.withValue("user_order", itemOrder++);
            list.add(checklistOperation.build());
        }
        return list;
    }

    /**
     * Gives a shared starting point for updates on the notes table that match a selection; callers
     * then add the values to set.
     */
    private ContentProviderOperation.Builder buildUpdate(String where, String[] args) {
        ContentProviderOperation.Builder operation = ContentProviderOperation.newUpdate(StickyNotesContract.Notes.CONTENT_URI);
        operation.withSelection(where, args);
        return operation;
    }

    /**
     * Removes the notes row by id. The checklist, reminder and schedule tables have their own
     * delete builders below.
     */
    ContentProviderOperation deleteNote(long id) {
        ContentProviderOperation.Builder operation = ContentProviderOperation.newDelete(StickyNotesContract.Notes.CONTENT_URI);
        operation.withSelection("id=?", new String[]{String.valueOf(id)});
        return operation.build();
    }

    /**
     * Removes every checklist row that belongs to the note; replaceChecklist puts this ahead of
     * its re-inserts.
     */
    ContentProviderOperation deleteChecklist(long noteId) {
        ContentProviderOperation.Builder operation = ContentProviderOperation.newDelete(StickyNotesContract.ChecklistNotes.CONTENT_URI);
        operation.withSelection("note_id=?", new String[]{String.valueOf(noteId)});
        return operation.build();
    }

    ContentProviderOperation deleteReminder(long reminderId) {
        ContentProviderOperation.Builder operation = ContentProviderOperation.newDelete(StickyNotesContract.ReminderNotes.CONTENT_URI);
        operation.withSelection("reminder_id=?", new String[]{String.valueOf(reminderId)});
        return operation.build();
    }

    /**
     * The schedule table's key column is scheduler_id, the same column that buildScheduleUpdate
     * selects on.
     */
    ContentProviderOperation deleteSchedule(long scheduleId) {
        ContentProviderOperation.Builder operation = ContentProviderOperation.newDelete(StickyNotesContract.ScheduleNotes.CONTENT_URI);
        operation.withSelection("scheduler_id=?", new String[]{String.valueOf(scheduleId)});
        return operation.build();
    }


    /**
     * previewNoteId must be the position the note insert will hold in the final batch, because the
     * text, reminder, schedule and checklist inserts back-reference that result for their note
     * key. If this list starts the batch, pass 0; if two other operations come first, pass 2.
     * Parts that are null add no operation, so the list holds one to four fixed entries plus one
     * per checklist item.
     */
    ArrayList buildInsertOperations(Note note, int order, int zorder, int previewNoteId) {
        ArrayList list = new ArrayList();

        //Insert note main fields
        ContentProviderOperation.Builder noteInsert = ContentProviderOperation.newInsert(StickyNotesContract.Notes.CONTENT_URI);
        putNoteFields(noteInsert,note);
        noteInsert.withValue("user_order", order);
        noteInsert.withValue("z_order", zorder);
        // This is added first so the child operations below can refer back to its result.
        list.add(noteInsert.build());

        //Insert text
        if (note.getNoteText() != null) {
            //Insert note Text
            ContentProviderOperation.Builder textOperation = ContentProviderOperation.newInsert(StickyNotesContract.TextNotes.CONTENT_URI);
            // The text row's key column is id, and it gets the new note's id, so a text row shares
            // its note's id; buildUpdateOperations selects it the same way.
            textOperation.withValueBackReference("id", previewNoteId);
            putNoteText(textOperation,note);
            list.add(textOperation.build());
        }

        //Insert Reminder
        if (note.getNoteReminder() != null) {
            ContentProviderOperation.Builder reminderOperation = ContentProviderOperation.newInsert(StickyNotesContract.ReminderNotes.CONTENT_URI);
            reminderOperation.withValueBackReference("note_id", previewNoteId);
            putReminder(reminderOperation,note);
            list.add(reminderOperation.build());
        }

        //Insert Scheduler
        if (note.getNoteSchedule() != null) {
            ContentProviderOperation.Builder schedulerOperation = ContentProviderOperation.newInsert(StickyNotesContract.ScheduleNotes.CONTENT_URI);
            schedulerOperation.withValueBackReference("note_id", previewNoteId);
            putSchedule(schedulerOperation,note);
            list.add(schedulerOperation.build());
        }


        //Insert checklist
        if (note.getChecklist() != null) {
            list.addAll(this.buildChecklistInserts(note, previewNoteId));
        }

        return list;
    }


    /**
     * Unlike the batch insert, this uses the stored note id directly, so the note must already
     * exist with its id set. The reminder must be non-null, since putReminder reads it.
     */
    public ContentProviderOperation buildReminderInsert(Note note) {
        ContentProviderOperation.Builder reminderOperation = ContentProviderOperation.newInsert(StickyNotesContract.ReminderNotes.CONTENT_URI);
        reminderOperation.withValue("note_id", note.getId());
        putReminder(reminderOperation,note);
        return reminderOperation.build();
    }

    public ContentProviderOperation buildScheduleInsert(Note note) {
        ContentProviderOperation.Builder schedulerOperation = ContentProviderOperation.newInsert(StickyNotesContract.ScheduleNotes.CONTENT_URI);
        schedulerOperation.withValue("note_id", note.getId());
        putSchedule(schedulerOperation,note);
        return schedulerOperation.build();
    }



    /**
     * Every field from putNoteFields is overwritten, while a negative userOrder leaves user_order
     * as it is. z_order is left to updateZOrder. Reminder, schedule and checklist rows are handled
     * by their own builders and replaceChecklist.
     */
    ArrayList buildUpdateOperations(Note note, int userOrder) {
        ArrayList operations = new ArrayList();

        //Update note main fields
        ContentProviderOperation.Builder noteOperation = ContentProviderOperation.newUpdate(StickyNotesContract.Notes.CONTENT_URI);
        noteOperation.withSelection("id=?", new String[]{String.valueOf(note.getId())});
        putNoteFields(noteOperation,note);
        if (userOrder >= 0) {
            noteOperation.withValue("user_order", userOrder);
        }
        operations.add(noteOperation.build());

        //Add text operation
        NoteText text = note.getNoteText();
        if (text != null) {
            ContentProviderOperation.Builder noteTextOperation = ContentProviderOperation.newUpdate(StickyNotesContract.TextNotes.CONTENT_URI);
            noteTextOperation.withSelection("id=?", new String[]{String.valueOf(note.getId())});
            putNoteText(noteTextOperation,note);
            operations.add(noteTextOperation.build());
        }

        return operations;
    }

    /**
     * Replaces the items rather than editing them. The delete comes first in the list so old rows
     * are gone before the new inserts, which are renumbered from 0 by position. getChecklist()
     * must be non-null, and with no items the result is only the delete, which clears the
     * checklist.
     */
    ArrayList replaceChecklist(Note note) {
        ArrayList operations = new ArrayList();

        //Delete all checklist of the note
        operations.add(this.deleteChecklist(note.getId()));

        //Add items
        int itemOrder = 0;
        for(Object object : note.getChecklist().getItems()){
            ChecklistItem item = (ChecklistItem) object;
            ContentProviderOperation.Builder checklistOperation = ContentProviderOperation.newInsert(StickyNotesContract.ChecklistNotes.CONTENT_URI);
            checklistOperation.withValue("text",item.getText());
            checklistOperation.withValue("status",item.getStatus());
            checklistOperation.withValue("user_order",itemOrder++);
            checklistOperation.withValue("note_id",note.getId());
            operations.add(checklistOperation.build());
        }
        return operations;
    }

    /**
     * Changes every row of the given status whose user_order equals previous, not just one row.
     * For example, status 1, previous 3 and order 2 moves all status-1 notes at position 3 to
     * position 2. The new order is passed as a string value.
     */
    ContentProviderOperation updateUserOrderByStatus(int status, int previous, int order) {
        ContentProviderOperation.Builder operation = this.buildUpdate("user_order=? AND status=?", new String[]{String.valueOf(previous),String.valueOf(status)});
        operation.withValue("user_order", String.valueOf(order));
        return operation.build();
    }

    ContentProviderOperation updateUserOrder(long id, int userOrder) {
        ContentProviderOperation.Builder operation = this.buildUpdate("id=?", new String[]{String.valueOf(id)});
        operation.withValue("user_order", String.valueOf(userOrder));
        return operation.build();
    }

    /**
     * Selects by reminder id rather than by note id. With a null expression the update carries no
     * values.
     */
    ContentProviderOperation buildReminderUpdate(long reminderId, Reminder reminder) {
        ContentProviderOperation.Builder operation = ContentProviderOperation.newUpdate(StickyNotesContract.ReminderNotes.CONTENT_URI);
        operation.withSelection("reminder_id=?", new String[]{String.valueOf(reminderId)});
        if (reminder.getExpression() != null) {
            operation.withValue("reminder_expression",reminder.getExpression());
        }
        return operation.build();
    }

    ContentProviderOperation buildScheduleUpdate(long schedulerId, Schedule scheduler) {
        ContentProviderOperation.Builder operation = ContentProviderOperation.newUpdate(StickyNotesContract.ScheduleNotes.CONTENT_URI);
        operation.withSelection("scheduler_id=?", new String[]{String.valueOf(schedulerId)});
        if (scheduler.getExpression() != null) {
            operation.withValue("schedule_expression",scheduler.getExpression());
        }
        return operation.build();
    }

    /**
     * Sets only z_order on the note whose id matches.
     */
    ContentProviderOperation updateZOrder(long id, int zorder) {
        ContentProviderOperation.Builder operation = this.buildUpdate("id=?", new String[]{String.valueOf(id)});
        operation.withValue("z_order", zorder);
        return operation.build();
    }
}
