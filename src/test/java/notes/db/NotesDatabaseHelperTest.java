/*
 * Rebuilds the StickyNotes database by hand in its version 16 layout, with two notes, their texts
 * and two schedules for note 1. It then opens the file through NotesDatabaseHelper so the upgrade
 * to version 20 runs. The queries afterwards check four things: both notes survive with their
 * text, the integer icon column now holds names, a z_order column was filled, and the schedule
 * table keeps one row.
 */
package notes.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotesDatabaseHelperTest {

    @Test
    public void version16DatabaseIsUpgradedTo20WithItsNotesKept() {
        Context context = ApplicationProvider.getApplicationContext();
        // The application's start has already created the current database: replace it with an old one.
        context.deleteDatabase("StickyNotes");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("StickyNotes"), null);
        // The version 16 notes table has user_order and an integer icon but no z_order or
        // synced_to_remote column.
        old.execSQL("CREATE TABLE notes(id integer primary key autoincrement, remote_id string, user_order integer default 0, pos_x integer not null, pos_y integer not null, icon integer not null, docked boolean not null, bg_id integer not null, status integer not null, modified_date integer not null default 0, model_version integer not null default 1, is_locked boolean not null default 0)");
        old.execSQL("CREATE TABLE note_text(id integer primary key, text text not null, font_type integer not null, text_color integer not null)");
        old.execSQL("CREATE TABLE note_reminder(reminder_id integer primary key autoincrement, reminder_expression text, note_id integer)");
        old.execSQL("CREATE TABLE note_schedule(scheduler_id integer primary key autoincrement, schedule_expression text, note_id integer)");
        old.execSQL("CREATE TABLE note_checklist(id integer primary key autoincrement, text text not null, status integer not null, user_order integer default 0, note_id integer)");
        // Note 1 has icon 2 and user_order 0; note 2 has icon 7 and user_order 1.
        old.execSQL("INSERT INTO notes(id, user_order, pos_x, pos_y, icon, docked, bg_id, status) VALUES (1, 0, 5, 6, 2, 0, 1, 1), (2, 1, 0, 0, 7, 0, 1, 1)");
        old.execSQL("INSERT INTO note_text VALUES (1, 'first', 0, 0), (2, 'second', 0, 0)");
        // Two schedule rows point at note 1; after the upgrade only one may remain.
        old.execSQL("INSERT INTO note_schedule(schedule_expression, note_id) VALUES ('a', 1), ('b', 1)");
        // Marking the file as version 16 is what makes the helper upgrade it when opened.
        old.setVersion(16);
        old.close();

        // getReadableDatabase opens the file and runs the helper's upgrade before returning.
        SQLiteDatabase db = new NotesDatabaseHelper(context).getReadableDatabase();
        assertEquals(20, db.getVersion());
        // synced_to_remote is selected but not asserted: the query fails if the upgrade did not
        // add that column.
        Cursor notes = db.rawQuery("SELECT notes.id, icon, z_order, synced_to_remote, text FROM notes JOIN note_text ON notes.id = note_text.id ORDER BY notes.id", null);
        assertEquals(2, notes.getCount());
        notes.moveToFirst();
        // Icon 2 must become originals_clock and icon 7 originals_star.
        assertEquals("originals_clock", notes.getString(1));
        // z_order is expected to run opposite to user_order: user_order 0 gives 1, and user_order
        // 1 gives 0.
        assertEquals(1, notes.getInt(2));
        assertEquals("first", notes.getString(4));
        notes.moveToNext();
        assertEquals("originals_star", notes.getString(1));
        assertEquals(0, notes.getInt(2));
        notes.close();
        Cursor schedules = db.rawQuery("SELECT schedule_expression FROM note_schedule", null);
        assertEquals(1, schedules.getCount());
        schedules.close();
    }
}
