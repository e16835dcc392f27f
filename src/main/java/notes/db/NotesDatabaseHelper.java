/*
 * Opens the StickyNotes SQLite database at schema version 20. A new database gets the full current
 * schema in onCreate. An older one is upgraded in onUpgrade, which calls DatabaseMigrator.migrate
 * once for each version above the old one, in ascending order. Icon packs are loaded before any
 * step runs, ahead of the NoteIconProvider lookups in step 20.
 */
package notes.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import pelnenix.NoteIconProvider;

import app.analytics2.ErrorReporter;

public class NotesDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Holds the application context rather than the passed one; it is used only to load icon
     * packs.
     */
    private final Context appContext;

    public NotesDatabaseHelper(Context context) {
        // Version 20 equals the highest case in DatabaseMigrator. Raising it without adding a
        // matching case makes the new step a no-op.
        super(context, "StickyNotes", (SQLiteDatabase.CursorFactory) null, 20);
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This schema must match what running every migration produces; for example, icon is text
        // here, as step 20 writes it.
        String[] statements = {"CREATE TABLE notes(id integer primary key autoincrement, remote_id string, user_order integer default 0, pos_x integer not null, pos_y integer not null, icon text not null, docked boolean not null, bg_id integer not null, status integer not null, modified_date integer not null default 0, model_version integer not null default 1 check (model_version > 0), is_locked boolean not null default 0, synced_to_remote integer not null default 0, z_order integer not null default 0);", "CREATE TABLE note_text(id integer primary key, text text not null,font_type integer not null, text_color integer not null, FOREIGN KEY(id) REFERENCES notes(id)  ON DELETE CASCADE );", "CREATE TABLE note_reminder(reminder_id integer primary key autoincrement, reminder_expression text, note_id integer,FOREIGN KEY(note_id) REFERENCES notes(id)  ON DELETE CASCADE );", "CREATE TABLE note_schedule(scheduler_id integer primary key autoincrement, schedule_expression text, note_id integer,FOREIGN KEY(note_id) REFERENCES notes(id)  ON DELETE CASCADE );", "CREATE TABLE note_checklist(id integer primary key autoincrement, text  text not null,status integer not null, user_order integer default 0, note_id integer,FOREIGN KEY(note_id) REFERENCES notes(id)  ON DELETE CASCADE );", "CREATE UNIQUE INDEX IF NOT EXISTS idx_note_schedule_note_id ON note_schedule(note_id);", "CREATE UNIQUE INDEX IF NOT EXISTS idx_note_reminder_note_id ON note_reminder(note_id);"};
        // The bound 7 equals the number of statements and must be updated whenever a statement is
        // added.
        for (int i = 0; i < 7; i++) {
            db.execSQL(statements[i]);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        NoteIconProvider iconProvider = NoteIconProvider.INSTANCE;
        if (iconProvider.getPacks().isEmpty()) {
            iconProvider.loadPacks(this.appContext);
        }
        DatabaseMigrator databaseMigrator = new DatabaseMigrator();
        ErrorReporter.logger.log("NotesDatabase", "Starting database migration from " + oldVersion + " to " + newVersion);
        // Runs each version from oldVersion+1 to newVersion; for example, 17 to 20 runs steps 18,
        // 19 and 20. Rethrowing lets SQLiteOpenHelper's surrounding transaction end without
        // success, so the stored version is not advanced.
        int version = oldVersion + 1;
        while (version <= newVersion) {
            try {
                ErrorReporter.logger.log("NotesDatabase", "Migration step for version " + version);
                databaseMigrator.migrate(db, version);
                version++;
            } catch (Exception e) {
                ErrorReporter.logger.log("NotesDatabase", "Migration from " + oldVersion + " to " + newVersion + " failed at step " + version);
                throw new RuntimeException("Database migration failed at version " + version, e);
            }
        }
    }
}
