/*
 * Stores sticky notes, their checklists, reminders and schedules through a ContentResolver and
 * keeps two per-status orderings on them: user_order, a list position, and z_order, a stacking
 * value. Reads run a notes query mapped by CursorMapper, then one checklist query per note.
 * Multi-row writes are assembled as ContentProviderOperation lists by NoteOperations and sent in
 * one applyBatch call. Every count and maximum a write needs is queried before its batch is
 * applied, so those values reflect the rows as they were before the call.
 */
package com.calrofen.stickynotes.data.database;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;

import app.analytics2.ErrorReporter;
import com.calrofen.stickynotes.data.model.Checklist;
import com.calrofen.stickynotes.data.model.Note;
import notes.db.NoteDao;
import exceptions.DatabaseException;

import java.util.ArrayList;
import java.util.List;

/**
 * NoteDao backed by a ContentResolver. Every write goes through applyBatch on the
 * "com.calrofen.stickynotes" authority, so each call's updates are applied together. Notes keep a
 * user_order per status, with new notes at 0; writes shift neighbouring rows by one to make room
 * or close a gap.
 */
public class ProviderNoteRepository implements NoteDao {

    private ContentResolver resolver;
    private CursorMapper cursorMapper;
    private NoteOperations operationBuilder;

    /**
     * The mapper and the operation builder are created per repository and shared by all of its
     * methods; only the resolver comes from the caller.
     */
    public ProviderNoteRepository(ContentResolver resolver) {
        this.resolver = resolver;
        cursorMapper = new CursorMapper();
        operationBuilder = new NoteOperations();
    }


    @Override
    public int countNotes() {
        Cursor cursor = null;
        try {
            // The whole notes table is queried with no projection and only its row count is used;
            // a null cursor or any query failure yields 0.
            cursor = resolver.query(StickyNotesContract.Notes.CONTENT_URI, null, null, null, null);
            return cursor != null ? cursor.getCount() : 0;
        } catch (Exception e) {
            ErrorReporter.logger.logException(new DatabaseException(e));
            return 0;
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
    }


    /**
     * Returns the largest z_order among notes with the given status, leaving out the row whose id
     * is excludeId (insertNote passes -1). MAX yields NULL when nothing matches, so the result is
     * -1 both then and on failure; callers add one, so the first note in an empty status gets
     * z_order 0.
     */
    private int queryMaxOrderInStatus(int status, long excludeId) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(StickyNotesContract.Notes.CONTENT_URI,
                    new String[]{"MAX(notes.z_order)"},
                    "status=? AND notes.id<>?",
                    new String[]{String.valueOf(status), String.valueOf(excludeId)},
                    null);

            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getInt(0);
            }
            return -1;
        } catch (Exception e) {
            ErrorReporter.logger.logException(new DatabaseException(e));
            return -1;
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
    }

    @Override
    public List getAllNotes() {
        Cursor cursor = null;
        List<Note> notes = null;

        try {
            // Rows come back sorted by user_order; if the query or the mapping throws, notes stays
            // null and null is returned rather than an empty list.
            cursor = resolver.query(StickyNotesContract.Notes.CONTENT_URI, null, null, null, "user_order");

            notes = cursorMapper.readAllNotes(cursor);
        } catch (Exception e) {
            ErrorReporter.logger.logException(new DatabaseException(e));
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        // Each note's checklist is loaded with its own query, so reading n notes costs n + 1
        // queries.
        if (notes != null) {
            for (Note note : notes) {
                Checklist checklist = getNoteText(note.getId());
                note.setChecklist(checklist);
            }
        }

        return notes;
    }

    /**
     * Items are read in user_order, and the Checklist is only created on the first row, so a note
     * with no checklist rows gets null, not an empty Checklist.
     */
    @Override
    public Checklist getNoteText(long id) {
        Cursor cursor = null;
        Checklist checklist = null;

        try {
            cursor = resolver.query(StickyNotesContract.ChecklistNotes.CONTENT_URI, null,
                    "note_checklist.note_id=?",
                    new String[]{String.valueOf(id)}, "user_order");

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    if (checklist == null) checklist = new Checklist();
                    checklist.add(cursorMapper.readChecklistItem(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ErrorReporter.logger.logException(new DatabaseException(e));
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return checklist;
    }

    @Override
    public List getNoteItems(long lastModifiedDate) {
        // Selects notes not yet synced whose modified_date is strictly earlier than the given
        // value, ordered by user_order.
        return findNotes("synced_to_remote=0 AND modified_date<?", new String[]{String.valueOf(lastModifiedDate)});
    }

    @Override
    public int deleteNote(long id) throws OperationApplicationException, RemoteException {
        // Both stay -1 when the note is not found or the lookup fails, which sends the call down
        // the plain delete branch below.
        int status = -1, order = -1;
        Cursor cursor = null;
        try {
            cursor = resolver.query(StickyNotesContract.Notes.CONTENT_URI, null, "notes.id=?", new String[]{String.valueOf(id)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                order = cursor.getInt(cursor.getColumnIndexOrThrow("user_order"));
            }
        } catch (Exception e) {
            ErrorReporter.logger.logException(new DatabaseException(e));
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        if (order < 0) {
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            operations.add(operationBuilder.deleteNote(id));
            ContentProviderResult[] result = resolver.applyBatch("com.calrofen.stickynotes", operations);
            // With a single operation in the batch, its row count is the return value.
            return result[0].count;
        } else {
            // Any status other than 0 is counted as status 1.
            int count = status == 0 ? countByStatus(0) : countByStatus(1);
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();

            // Rows from the note's own order up to count - 1 are each moved one place lower.
            // Example: order 2 with 5 notes in the status gives shifts 2→1, 3→2, 4→3, then the
            // delete.
            for (int i = order; i < count; i++) {
                operations.add(operationBuilder.updateUserOrderByStatus(status, i, i - 1));
            }

            operations.add(operationBuilder.deleteNote(id));
            ContentProviderResult[] result = resolver.applyBatch("com.calrofen.stickynotes", operations);
            // The delete is added last, so the last result carries its row count.
            return result[result.length - 1].count;
        }
    }

    /**
     * Counts the notes with exactly this status by the size of the query cursor; a null cursor or
     * a failure gives 0.
     */
    public int countByStatus(int status) {
        Cursor cursor = null;
        int result = 0;
        try {
            cursor = resolver.query(StickyNotesContract.Notes.CONTENT_URI, null, "status=?", new String[]{String.valueOf(status)}, null);
            if (cursor != null) {
                result = cursor.getCount();
            }
        } catch (Exception e) {
            ErrorReporter.logger.logException(new DatabaseException(e));
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        return result;
    }

    @Override
    public int deleteAllNotes() {
        // Removes every note row with one resolver.delete instead of a batch and returns the count
        // the provider reports.
        return resolver.delete(StickyNotesContract.Notes.CONTENT_URI, null, null);
    }

    @Override
    public List queryNotes(String query, String[] args, String orderBy) {
        Cursor cursor = null;
        List<Note> notes = null;

        try {
            cursor = resolver.query(StickyNotesContract.Notes.CONTENT_URI,
                    null,
                    query,
                    args,
                    orderBy);

            notes = cursorMapper.readAllNotes(cursor);
        } catch (Exception e) {
            ErrorReporter.logger.logException(new DatabaseException(e));
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        if (notes != null) {
            for (Note note : notes) {
                Checklist checklist = getNoteText(note.getId());
                note.setChecklist(checklist);
            }
        }

        return notes;
    }

    public List findNotes(String query, String[] args) {
        // Same as queryNotes, with the ordering fixed to user_order.
        return queryNotes(query, args, "user_order");
    }

    @Override
    public Note findNoteByRemoteId(String remoteId) {
        Cursor cursor = null;
        Note note = null;
        try {
            cursor = resolver.query(StickyNotesContract.Notes.CONTENT_URI, null,
                    "notes.remote_id=?",
                    new String[]{remoteId},
                    null);

            // Only the first matching row is read if several notes share the remote id.
            if (cursor != null && cursor.moveToFirst()) {
                note = cursorMapper.readNoteWithDetails(cursor);
            }
        } catch (Exception e) {
            ErrorReporter.logger.logException(new DatabaseException(e));
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        if (note != null) {
            note.setChecklist(getNoteText(note.getId()));
        }

        return note;
    }

    @Override
    public void moveNote(long id, int from, int to) throws OperationApplicationException, RemoteException {
        // If the lookup finds nothing, status stays 0 and the shifts apply to status 0. If it fails,
        // nothing is written.
        int status = 0;
        Cursor cursor = null;
        try {
            cursor = resolver.query(StickyNotesContract.Notes.CONTENT_URI, null, "notes.id=?", new String[]{String.valueOf(id)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
            }
        } catch (Exception e) {
            ErrorReporter.logger.logException(new DatabaseException(e));
            return;
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        ArrayList<ContentProviderOperation> updateOperations = new ArrayList<>();
        // Moving up the list shifts the rows between the target and the old slot one place down
        // the list, walking from from - 1 downward so a row just moved to n + 1 is not matched
        // again by the next step, which targets n - 1. Example: from 4 to 1 gives 3→4, 2→3, 1→2,
        // then the note itself is set to 1 by id.
        if (from > to) {
            for (int n = from - 1; n >= to; n--) {
                updateOperations.add(operationBuilder.updateUserOrderByStatus(status, n, n + 1));
            }
        } else {
            // Moving down the list walks upward for the same reason. Example: from 1 to 4 gives
            // 2→1, 3→2, 4→3, then the note is set to 4.
            for (int n = from + 1; n <= to; n++) {
                updateOperations.add(operationBuilder.updateUserOrderByStatus(status, n, n - 1));
            }
        }

        // The moved note is set by id last, so the shifts never need to tell it apart from the
        // neighbour that shares its old order.
        updateOperations.add(operationBuilder.updateUserOrder(id, to));

        resolver.applyBatch("com.calrofen.stickynotes", updateOperations);
    }

    @Override
    public long insertNote(Note note) {
        int status = note.getStatus();
        int initialUserOrder = 0;
        int count = countByStatus(status);

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        // Every existing row in the status is pushed one place down, from the highest order to 0,
        // to free order 0 for the new note. Example: count 3 gives 2→3, 1→2, 0→1.
        for (int i = count - 1; i >= 0; i--) {
            operations.add(operationBuilder.updateUserOrderByStatus(status, i, i + 1));
        }

        // The new note is stacked above every note already in its status; an empty status gives 0.
        int zOrder = queryMaxOrderInStatus(status, -1) + 1;

        operations.addAll(operationBuilder.buildInsertOperations(
                note,
                initialUserOrder,
                zOrder,
                count
        ));

        ContentProviderResult[] result;
        try {
            result = resolver.applyBatch("com.calrofen.stickynotes", operations);
        } catch (OperationApplicationException | RemoteException e) {
            // insertNote does not declare the checked batch exceptions, so they are rethrown
            // unchecked and reach the caller unchanged.
            throw sneakyThrow(e);
        }
        // The first count results belong to the shift operations, so index count is the first
        // operation built by buildInsertOperations, whose uri carries the new row id.
        final Uri noteUri = result[count].uri;
        final long noteId = ContentUris.parseId(noteUri);
        note.setId(noteId);

        return noteId;
    }

    @Override
    public Note getNoteById(long id) {
        Cursor cursor = null;
        Note note = null;
        try {
            cursor = resolver.query(StickyNotesContract.Notes.CONTENT_URI, null,
                    "notes.id=?",
                    new String[]{String.valueOf(id)},
                    null);

            if (cursor != null && cursor.moveToFirst()) {
                note = cursorMapper.readNoteWithDetails(cursor);
            }
        } catch (Exception e) {
            ErrorReporter.logger.logException(new DatabaseException(e));
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        // The checklist is only loaded when the note row was found; a missing note gives null.
        if (note != null) {
            note.setChecklist(getNoteText(note.getId()));
        }

        return note;
    }

    @Override
    public int updateNote(Note note) throws OperationApplicationException, RemoteException {

        // These stay at their defaults when no row matches the id, so an unknown note is treated
        // as changing status away from -1.
        int originalStatus = -1;
        int originalOrder = -1;
        String reminderId = null;
        String schedulerId = null;

        boolean moveNotes = false;

        Cursor cursor = null;
        try {
            cursor = resolver.query(
                    StickyNotesContract.Notes.CONTENT_URI,
                    null,
                    "notes.id=?",
                    new String[]{String.valueOf(note.getId())},
                    null
            );

            if (cursor != null && cursor.moveToFirst()) {

                originalStatus = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                originalOrder = cursor.getInt(cursor.getColumnIndexOrThrow("user_order"));
                reminderId = cursor.getString(cursor.getColumnIndexOrThrow("reminder_id"));
                schedulerId = cursor.getString(cursor.getColumnIndexOrThrow("scheduler_id"));
            }
        } catch (Exception e) {
            ErrorReporter.logger.logException(new DatabaseException(e));
            // A failed lookup aborts before anything is written and reports 0 rows.
            return 0;
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }


        // A status change moves the note to the top of its new status in both orderings.
        moveNotes = originalStatus != note.getStatus();

        // -1 when the note keeps its status
        int newOrder = moveNotes
                ? countByStatus(note.getStatus())
                : -1;


        // The update operations come first in the batch, so resultList[0] below is the count of
        // their first operation.
        ArrayList<ContentProviderOperation> operations = operationBuilder.buildUpdateOperations(note, newOrder);

        if (moveNotes) {
            // The note itself is excluded so its own z_order cannot raise the new maximum.
            int newZOrder = queryMaxOrderInStatus(note.getStatus(), note.getId()) + 1;
            int oldCount = countByStatus(originalStatus);
            // Rows in the old status from the note's old order up to oldCount - 1 move one place
            // lower to close the gap it leaves.
            for (int i = originalOrder; i < oldCount; i++) {
                operations.add(operationBuilder.updateUserOrderByStatus(originalStatus, i, i - 1));
            }
            int newCount = countByStatus(note.getStatus());
            // All rows counted in the new status move one place down, from the highest order to 0,
            // so order 0 is free; the counts were read before the batch, while the note still had
            // its old status.
            for (int i = newCount - 1; i >= 0; i--) {
                operations.add(operationBuilder.updateUserOrderByStatus(note.getStatus(), i, i + 1));
            }
            // The moved note takes user order 0 in its new status
            operations.add(operationBuilder.updateUserOrder(note.getId(), 0));
            operations.add(operationBuilder.updateZOrder(note.getId(), newZOrder));
        }

        // An existing reminder is updated when the note still has one and deleted when it no
        // longer does; a new reminder is inserted only when none was stored, and nothing is added
        // when neither exists.
        if (reminderId != null) {
            if (note.getNoteReminder() != null) {
                operations.add(operationBuilder.buildReminderUpdate(Long.parseLong(reminderId), note.getNoteReminder()));
            } else {
                operations.add(operationBuilder.deleteReminder(Long.parseLong(reminderId)));
            }
        } else if (note.getNoteReminder() != null) {
            operations.add(operationBuilder.buildReminderInsert(note));
        }

        // Schedules follow the same four cases as reminders, keyed by scheduler_id.
        if (schedulerId != null) {
            if (note.getNoteSchedule() != null) {
                operations.add(operationBuilder.buildScheduleUpdate(Long.parseLong(schedulerId), note.getNoteSchedule()));
            } else {
                operations.add(operationBuilder.deleteSchedule(Long.parseLong(schedulerId)));
            }
        } else if (note.getNoteSchedule() != null) {
            operations.add(operationBuilder.buildScheduleInsert(note));
        }
        // A non-null checklist replaces the stored items; a null one deletes them all.
        if (note.getChecklist() != null) {
            operations.addAll(operationBuilder.replaceChecklist(note));
        } else {
            operations.add(operationBuilder.deleteChecklist(note.getId()));
        }

        ContentProviderResult[] resultList = resolver.applyBatch("com.calrofen.stickynotes", operations);
        return resultList[0].count;
    }

    @Override
    public void applyBatch(List noteIds) throws OperationApplicationException, RemoteException {
        // An empty or null list writes nothing.
        if (noteIds == null || noteIds.isEmpty()) return;

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        // The first id gets the highest z-order
        int order = noteIds.size() - 1;
        for (int i = 0; i < noteIds.size(); i++) {
            // Each element must be a Long, as the cast unboxes it.
            long id = (long) noteIds.get(i);
            // Values are consecutive and end at 0. Example: ids a, b, c get z_order 2, 1 and 0.
            operations.add(operationBuilder.updateZOrder(id, order - i));
        }

        resolver.applyBatch("com.calrofen.stickynotes", operations);
    }

    @Override
    public int moveToFront(long id) throws OperationApplicationException, RemoteException {
        int status;
        int zOrder;
        Cursor cursor = null;
        try {
            cursor = resolver.query(StickyNotesContract.Notes.CONTENT_URI,
                    new String[]{"status", "z_order"},
                    "notes.id=?",
                    new String[]{String.valueOf(id)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                zOrder = cursor.getInt(cursor.getColumnIndexOrThrow("z_order"));
            } else {
                // -1 reports both a missing note and a failed lookup; nothing is written in either
                // case.
                return -1;
            }
        } catch (Exception e) {
            ErrorReporter.logger.logException(new DatabaseException(e));
            return -1;
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        // The maximum covers only other notes in the same status, -1 when there are none.
        int maxZOrder = queryMaxOrderInStatus(status, id);
        // A note already above every other note keeps its z_order and no write is made.
        if (zOrder > maxZOrder) {
            return zOrder;
        } else {
            // Otherwise it goes one above the top. Example: z_order 3 while the others reach 5
            // writes and returns 6.
            int nextOrder = maxZOrder + 1;
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            operations.add(operationBuilder.updateZOrder(id, nextOrder));
            resolver.applyBatch("com.calrofen.stickynotes", operations);
            return nextOrder;
        }
    }

    @Override
    public int markSynced(List remoteIds) {
        // Returns the number of rows changed, 0 for an empty or null list.
        if (remoteIds == null || remoteIds.isEmpty()) return 0;

        ContentValues values = new ContentValues();
        values.put("synced_to_remote", 1);

        // Below API 30, large id lists are updated in chunks of 900
        if (Build.VERSION.SDK_INT < 30 && remoteIds.size() > 900) {
            int rowsUpdated = 0;
            // Example: 2000 ids are sent as three updates covering 0–900, 900–1800 and 1800–2000,
            // and their row counts are summed.
            for (int idx = 0; idx < remoteIds.size(); idx += 900) {
                int end = Math.min(idx + 900, remoteIds.size());
                rowsUpdated += updateSyncedByRemoteIds(remoteIds.subList(idx, end), values);
            }
            return rowsUpdated;
        }

        return updateSyncedByRemoteIds(remoteIds, values);
    }


    private int updateSyncedByRemoteIds(List remoteIds, ContentValues values) {
        // One ? placeholder is built per id, e.g. three ids give "?,?,?".
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < remoteIds.size(); i++) {
            if (i > 0) placeholders.append(',');
            placeholders.append('?');
        }
        // Rows already marked synced are not matched, so they add nothing to the returned count.
        String selection = "remote_id IN (" + placeholders + ") AND synced_to_remote=0";
        // The elements must be Strings, or toArray into a String array throws ArrayStoreException.
        String[] selectionArgs = (String[]) remoteIds.toArray(new String[0]);

        return resolver.update(StickyNotesContract.Notes.CONTENT_URI, values, selection, selectionArgs);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler accepts it, while
        // the erased cast lets the original checked exception through. The RuntimeException return
        // type only lets callers write throw; this method never returns normally.
        throw (T) thrown;
    }
}
