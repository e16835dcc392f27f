/*
 * Brings the notes SQLite schema forward one version per call: migrate(db, v) applies only the
 * step that turns a version v-1 database into version v. Later steps rely on columns added by
 * earlier ones; step 19, for example, reads the user_order column that step 9 adds. Fixed steps
 * run their SQL through executeInTransaction, so each step commits all of its statements or none.
 * Steps 8, 9 and 14 first read existing rows and build one UPDATE per row, and step 20 rewrites
 * icon values through NoteIconProvider in its own transaction.
 */
package notes.db;

import scheduler.Schedule;

import pelnenix.NoteIconProvider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Iterator;

public class DatabaseMigrator {
    /**
     * Runs the statements in array order inside one transaction. setTransactionSuccessful is
     * reached only after every execSQL succeeds, so an exception makes endTransaction roll back
     * the whole step, and the exception then propagates to the caller.
     */
    private void executeInTransaction(SQLiteDatabase db, String[] statements) {
        db.beginTransaction();
        try {
            for (String statement : statements) {
                db.execSQL(statement);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Any version below 6 or above 20 has no case and changes nothing. Cases that break share the
     * executeInTransaction call after the switch; the other cases run their own statements and
     * return.
     */
    public void migrate(SQLiteDatabase db, int version) {
        String[] statements;
        switch (version) {
            case 6:
                // Order matters: notes is renamed before the new table takes its name, and
                // note_text is created only after the new notes table exists for its foreign key
                // to point at. Only the listed columns survive, and the text, font and colour
                // fields move from text_notes into note_text under the same id.
                executeInTransaction(db, new String[]{"ALTER TABLE notes RENAME TO notes_old;", "CREATE TABLE notes(id integer primary key autoincrement, pos_x integer not null, pos_y integer not null, icon integer not null, docked boolean not null, bg_id integer not null, status integer not null );", "INSERT INTO notes(id,pos_x,pos_y,icon,docked,bg_id,status) SELECT id,pos_x,pos_y,icon,docked,bg_id,status FROM notes_old;", "DROP TABLE notes_old;", "CREATE TABLE note_text(id integer primary key, text text not null,font_type integer not null, text_color integer not null, FOREIGN KEY(id) REFERENCES notes(id)  ON DELETE CASCADE );", "INSERT INTO note_text(id,text,font_type,text_color) SELECT id,text,font_type,text_color FROM text_notes;", "DROP TABLE text_notes;"});
                return;
            case 7:
                executeInTransaction(db, new String[]{"ALTER TABLE notes ADD COLUMN modified_date  integer not null default 0;"});
                return;
            case 8:
                // Builds one UPDATE per note that sets remote_id to the current millisecond time
                // followed by the note's 1-based row number; for example, time 5000 at row 12
                // gives '500012'. The time is read again for every row.
                Cursor notesCursor = db.query("notes", null, null, null, null, null, null);
                // Slot 0 holds the ALTER so the column exists before the updates write to it. With
                // no notes, only the ALTER runs.
                String[] remoteIdStatements = new String[notesCursor.getCount() + 1];
                remoteIdStatements[0] = "ALTER TABLE notes ADD COLUMN remote_id  string;";
                if (notesCursor.moveToFirst()) {
                    int row = 1;
                    do {
                        long id = notesCursor.getLong(notesCursor.getColumnIndexOrThrow("id"));
                        remoteIdStatements[row] = "UPDATE notes SET remote_id = '" + System.currentTimeMillis() + String.valueOf(row) + "' WHERE id = '" + id + "';";
                        row++;
                    } while (notesCursor.moveToNext());
                }
                notesCursor.close();
                executeInTransaction(db, remoteIdStatements);
                return;
            case 9:
                // The array is sized from all notes plus the ALTER. Its slots are filled with
                // status 0 notes first, then status 1 notes.
                Cursor allNotesCursor = db.query("notes", null, null, null, null, null, null);
                String[] orderStatements = new String[allNotesCursor.getCount() + 1];
                orderStatements[0] = "ALTER TABLE notes ADD COLUMN user_order  integer not null default 0;";
                allNotesCursor.close();
                Cursor statusZeroCursor = db.query("notes", null, "status=?", new String[]{"0"}, null, null, null);
                int index = 1;
                if (statusZeroCursor.moveToFirst()) {
                    do {
                        int order = index - 1;
                        long id = statusZeroCursor.getLong(statusZeroCursor.getColumnIndexOrThrow("id"));
                        orderStatements[index] = "UPDATE notes SET user_order = '" + order + "' WHERE id = '" + id + "';";
                        index++;
                    } while (statusZeroCursor.moveToNext());
                    statusZeroCursor.close();
                }
                Cursor statusOneCursor = db.query("notes", null, "status=?", new String[]{"1"}, null, null, null);
                if (statusOneCursor.moveToFirst()) {
                    do {
                        // Status 1 orders are index + 3 - array length. With 3 status 0 notes and
                        // 2 status 1 notes, the length is 6, so the status 1 notes at indexes 4
                        // and 5 get orders 1 and 2.
                        int shiftedIndex = index + 3;
                        long id = statusOneCursor.getLong(statusOneCursor.getColumnIndexOrThrow("id"));
                        orderStatements[index] = "UPDATE notes SET user_order = '" + (shiftedIndex - orderStatements.length) + "' WHERE id = '" + id + "';";
                        index++;
                    } while (statusOneCursor.moveToNext());
                    statusOneCursor.close();
                }
                executeInTransaction(db, orderStatements);
                return;
            case 10:
                statements = new String[]{"CREATE TABLE note_reminder(reminder_id integer primary key autoincrement, datetime integer,note_id integer,FOREIGN KEY(note_id) REFERENCES notes(id)  ON DELETE CASCADE );"};
                break;
            case 11:
                statements = new String[]{"CREATE TABLE note_checklist(id integer primary key autoincrement, text  text not null,status integer not null, user_order integer default 0, note_id integer,FOREIGN KEY(note_id) REFERENCES notes(id)  ON DELETE CASCADE );"};
                break;
            case 12:
                statements = new String[]{"CREATE TABLE note_schedule(scheduler_id integer primary key autoincrement, schedule_datetime integer,note_id integer,FOREIGN KEY(note_id) REFERENCES notes(id)  ON DELETE CASCADE );"};
                break;
            case 13:
                // The column is added with default 1, and then every existing row is set to 4; the
                // column's integer affinity stores the quoted '4' as an integer.
                statements = new String[]{"ALTER TABLE notes ADD COLUMN model_version  integer not null default 1 check (model_version > 0);", "UPDATE notes SET model_version = '4';"};
                break;
            case 14:
                // Converts each stored epoch-millisecond time into a Schedule expression string: a
                // ONCE period that starts at that instant in the device's current default time
                // zone and repeats every 1. A time of 0 or less leaves the new column null, and
                // the old datetime columns are kept.
                Cursor scheduleCursor = db.query("note_schedule", new String[]{"note_id", "schedule_datetime"}, null, null, null, null, null);
                // The list always holds at least the two ALTER statements. toArray fills this
                // array when there are exactly two and allocates a larger one otherwise.
                String[] statementArray = new String[2];
                ArrayList expressionStatements = new ArrayList();
                expressionStatements.add("ALTER TABLE note_schedule ADD COLUMN schedule_expression TEXT;");
                if (scheduleCursor.moveToFirst()) {
                    do {
                        int noteIdIndex = scheduleCursor.getColumnIndexOrThrow("note_id");
                        int datetimeIndex = scheduleCursor.getColumnIndexOrThrow("schedule_datetime");
                        long noteId = scheduleCursor.getLong(noteIdIndex);
                        long scheduleTime = scheduleCursor.getLong(datetimeIndex);
                        if (scheduleTime > 0) {
                            ZonedDateTime startTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(scheduleTime), ZoneId.systemDefault());
                            expressionStatements.add("UPDATE note_schedule SET schedule_expression = '" + new Schedule.Companion.Builder(Schedule.Period.ONCE).withStartDate(startTime).withRepeatEvery(1L).build().toString() + "' WHERE note_id = " + noteId + ";");
                        }
                    } while (scheduleCursor.moveToNext());
                }
                scheduleCursor.close();
                // This ALTER is queued after the schedule updates but before the reminder updates
                // that write to the new column.
                expressionStatements.add("ALTER TABLE note_reminder ADD COLUMN reminder_expression TEXT;");
                Cursor reminderCursor = db.query("note_reminder", new String[]{"note_id", "datetime"}, null, null, null, null, null);
                if (reminderCursor.moveToFirst()) {
                    do {
                        int noteIdIndex = reminderCursor.getColumnIndexOrThrow("note_id");
                        int datetimeIndex = reminderCursor.getColumnIndexOrThrow("datetime");
                        long noteId = reminderCursor.getLong(noteIdIndex);
                        long reminderTime = reminderCursor.getLong(datetimeIndex);
                        if (reminderTime > 0) {
                            ZonedDateTime startTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(reminderTime), ZoneId.systemDefault());
                            expressionStatements.add("UPDATE note_reminder SET reminder_expression = '" + new Schedule.Companion.Builder(Schedule.Period.ONCE).withStartDate(startTime).withRepeatEvery(1L).build().toString() + "' WHERE note_id = " + noteId + ";");
                        }
                    } while (reminderCursor.moveToNext());
                }
                reminderCursor.close();
                executeInTransaction(db, (String[]) expressionStatements.toArray(statementArray));
                return;
            case 15:
                statements = new String[]{"ALTER TABLE notes ADD COLUMN is_locked boolean not null default 0;"};
                break;
            case 16:
                Cursor tableInfoCursor = db.rawQuery("PRAGMA table_info(notes)", null);
                boolean hasLockedColumn = false;
                if (tableInfoCursor.moveToFirst()) {
                    do {
                        if ("is_locked".equals(tableInfoCursor.getString(tableInfoCursor.getColumnIndex("name")))) {
                            hasLockedColumn = true;
                            break;
                        }
                    } while (tableInfoCursor.moveToNext());
                }
                tableInfoCursor.close();
                if (!hasLockedColumn) {
                    executeInTransaction(db, new String[]{"ALTER TABLE notes ADD COLUMN is_locked boolean not null default 0;"});
                }
                return;
            case 17:
                statements = new String[]{"ALTER TABLE notes ADD COLUMN synced_to_remote integer not null default 0;"};
                break;
            case 18:
                // Keeps the lowest-id schedule and reminder per note and deletes the rest before
                // the unique indexes are built, because building an index fails while duplicate
                // note_ids remain. For example, note 7 with scheduler_ids 3 and 9 keeps 3.
                statements = new String[]{"DELETE FROM note_schedule WHERE scheduler_id NOT IN (SELECT MIN(scheduler_id) FROM note_schedule GROUP BY note_id);", "DELETE FROM note_reminder WHERE reminder_id NOT IN (SELECT MIN(reminder_id) FROM note_reminder GROUP BY note_id);", "CREATE UNIQUE INDEX IF NOT EXISTS idx_note_schedule_note_id ON note_schedule(note_id);", "CREATE UNIQUE INDEX IF NOT EXISTS idx_note_reminder_note_id ON note_reminder(note_id);"};
                break;
            case 19:
                // z_order counts the notes with the same status that rank above this one, by
                // higher user_order or, on a tie, higher id, with a null order read as 0. For
                // example, A(order 0, id 1), B(order 0, id 2) and C(order 1, id 3) in one status
                // get 2, 1 and 0.
                statements = new String[]{"ALTER TABLE notes ADD COLUMN z_order integer not null default 0;", "UPDATE notes SET z_order = (SELECT COUNT(*) FROM notes AS n2 WHERE n2.status = notes.status AND (COALESCE(n2.user_order,0) > COALESCE(notes.user_order,0) OR (COALESCE(n2.user_order,0) = COALESCE(notes.user_order,0) AND n2.id > notes.id)));"};
                break;
            case 20:
                // Convert legacy integer icon ids to their string identifiers
                Cursor iconCursor = db.query("notes", new String[]{"id", "icon"}, "typeof(icon) = 'integer'", null, null, null, null);
                // Collects every (id, icon) pair and closes the cursor before any update runs.
                // Rows whose icon is already text fail the typeof filter, so running this step
                // again finds nothing to convert.
                ArrayList iconRows = new ArrayList();
                if (iconCursor.moveToFirst()) {
                    do {
                        iconRows.add(new long[]{iconCursor.getLong(iconCursor.getColumnIndexOrThrow("id")), iconCursor.getInt(iconCursor.getColumnIndexOrThrow("icon"))});
                    } while (iconCursor.moveToNext());
                }
                iconCursor.close();
                db.beginTransaction();
                try {
                    Iterator it = iconRows.iterator();
                    while (it.hasNext()) {
                        long[] row = (long[]) it.next();
                        long id = row[0];
                        // The icon is held as a long in the pair and narrowed back to int for the
                        // lookup; the returned string replaces the integer in the same column.
                        String iconId = NoteIconProvider.INSTANCE.getIconId((int) row[1]);
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("icon", iconId);
                        db.update("notes", contentValues, "id = ?", new String[]{String.valueOf(id)});
                    }
                    // The finally block still runs endTransaction after this return and commits
                    // the changes; any exception before this point rolls back every icon change.
                    db.setTransactionSuccessful();
                    return;
                } finally {
                    db.endTransaction();
                }
            default:
                return;
        }
        executeInTransaction(db, statements);
    }
}
