/*
 * Stores notes in SQLite through one process-wide adapter. initializeInstance creates it and its
 * helper, and openDatabase and closeDatabase share a single connection by reference count. The
 * query and write methods use that shared connection, so an open call must come first. Each note
 * is a row in notes plus one child row with the same id in text_notes or audio_notes, chosen by
 * type (0 text, 1 audio); getAllNotes joins them back into TextNote and AudioNote objects. The
 * nested helper creates the four tables and, on upgrade, moves rows out of the older sticky_notes
 * table.
 */
package com.calrofen.stickynotes.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.calrofen.stickynotes.model.AudioNote;
import com.calrofen.stickynotes.model.Note;
import com.calrofen.stickynotes.model.TextNote;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class DBAdapter {
	
	private static final String LOGTAG = "DBAdapter";

	public static final String TABLE_STICKY_NOTES = "sticky_notes";
	public static final String TABLE_NOTES = "notes";
	public static final String TABLE_TEXT_NOTES = "text_notes";
	public static final String TABLE_AUDIO_NOTES = "audio_notes";
	public static final String TABLE_REMINDERS = "reminders";
	
	protected static final String KEY_POS_X = "pos_x";
	protected static final String KEY_POS_Y = "pos_y";
	protected static final String KEY_ICON = "icon";
	protected static final String KEY_DOCKED = "docked";
	protected static final String KEY_COLOR = "color";
	protected static final String KEY_STATUS = "status";
	protected static final String KEY_TYPE = "type";
	protected static final String KEY_TEXT = "text";
	protected static final String KEY_FILENAME = "file_name";
	protected static final String KEY_REMINDER_DATE = "reminder_date";
	protected static final String KEY_FONT_TYPE = "font_type";
	protected static final String KEY_FONT_COLOR = "font_color";

	private static final String KEY_ID = "id";
	
	public static final String DATABASE_NAME = "StickyNotes";
	public static final int DATABASE_VERSION = 4;
	
	/**
	 * Set once by initializeInstance and null until then, which makes getInstance throw.
	 */
	private static DBAdapter instance;
	/**
	 * Shared connection, assigned by the first openDatabase call and used by every query and write
	 * method here.
	 */
	private SQLiteDatabase db;
	
	/**
	 * Parent table: id autoincrements when an insert leaves it out, and type says which child
	 * table holds the rest of the note.
	 */
	private static final String CREATE_NOTES_TABLE =
		"CREATE TABLE " + TABLE_NOTES +
		"(" +
				KEY_ID + " integer primary key autoincrement, " +
				KEY_POS_X + " integer not null, "+
				KEY_POS_Y + " integer not null, "+
				KEY_ICON + " integer not null, "+
				KEY_DOCKED + " boolean not null, "+
				KEY_COLOR + " integer not null, "+
				KEY_STATUS + " integer not null, "+
				KEY_TYPE + " integer not null " +
		");";
	
	/**
	 * Each child table uses the parent's id as its own primary key. ON DELETE CASCADE removes the
	 * child row along with its parent, but SQLite enforces it only while foreign_keys is on, as
	 * openDatabase sets it.
	 */
	private static final String CREATE_TEXT_NOTES_TABLE =
			"CREATE TABLE " + TABLE_TEXT_NOTES +
			"(" +
					KEY_ID + " integer primary key, " +
					KEY_TEXT + " text not null," +
					KEY_FONT_TYPE + " integer not null, " +
					KEY_FONT_COLOR + " integer not null, "+
					"FOREIGN KEY(" + KEY_ID + ") REFERENCES " + TABLE_NOTES + "(" + KEY_ID + ")  ON DELETE CASCADE " +
			");";
	
	private static final String CREATE_AUDIO_NOTES_TABLE =
			"CREATE TABLE " + TABLE_AUDIO_NOTES +
			"(" +
					KEY_ID + " integer primary key, " +
					KEY_FILENAME + " text not null," +
					"FOREIGN KEY(" + KEY_ID + ") REFERENCES " + TABLE_NOTES + "(" + KEY_ID + ")  ON DELETE CASCADE " +
			");";
	
	private static final String CREATE_REMINDERS_TABLE =
			"CREATE TABLE " + TABLE_REMINDERS +
			"(" +
					KEY_ID + " integer primary key, " +
					KEY_REMINDER_DATE + " text not null," +
					"FOREIGN KEY(" + KEY_ID + ") REFERENCES " + TABLE_NOTES + "(" + KEY_ID + ")  ON DELETE CASCADE " +
			");";
	
	/**
	 * Counts openDatabase calls not yet matched by closeDatabase; two opens and one close leave it
	 * at 1 with the connection still open.
	 */
	private AtomicInteger mOpenCounter = new AtomicInteger();
	private static DatabaseHelper mDatabaseHelper;
	
	
	/**
	 * A second call keeps the first adapter and helper and ignores the new context.
	 */
	public static synchronized void initializeInstance(Context context) {
		if (instance == null) {
			instance = new DBAdapter();
			mDatabaseHelper = new DatabaseHelper(context);
		}
	}

	public static synchronized DBAdapter getInstance() {

		if (instance == null) {
			throw new IllegalStateException(DBAdapter.class.getSimpleName() +
					" is not initialized, call initializeInstance(..) method first.");
		}

		return instance;
	}
	
	public synchronized SQLiteDatabase openDatabase() {
		
        // Only the call that raises the counter from 0 to 1 gets a connection; later calls return
        // the same one.
        if(mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            db = mDatabaseHelper.getWritableDatabase();
            // Foreign keys are switched on per connection, and the cascade deletes from notes
            // depend on it.
            if(!db.isReadOnly()){
                db.execSQL("PRAGMA foreign_keys=ON;");
            }
        }
        
        return db;
    }
	
	public synchronized void closeDatabase() {
		
        // The connection is closed only when the last holder releases it and the counter drops
        // back to 0.
        if(mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            db.close();
        }
    }

	/**
	 * Removes every row but keeps the tables. Deleting from notes already cascades to the child
	 * tables while foreign keys are on, and the later deletes clear any rows left over.
	 */
	public void deleteDatabase() {
		db.delete(TABLE_NOTES, null, null);
		db.delete(TABLE_TEXT_NOTES, null, null);
		db.delete(TABLE_AUDIO_NOTES, null, null);
		db.delete(TABLE_REMINDERS, null, null);
	}
	
	/**
	 * Both queries are inner joins, so a notes row with no matching child row is left out. Text
	 * notes come first in the list, then audio notes, and the list is empty when neither join
	 * finds a row.
	 */
	public ArrayList<Note> getAllNotes(){
		Log.d(LOGTAG, "Buscando todos las notas en BBDD");
		ArrayList<Note> noteList = new ArrayList<Note>();
		
		Cursor textNotesCursor = db.rawQuery("SELECT N."+KEY_ID +","+KEY_POS_X +","+KEY_POS_Y+","+KEY_ICON+","+KEY_DOCKED+","+KEY_COLOR+","+KEY_STATUS+","+KEY_TYPE+","+KEY_TEXT+","+
							KEY_FONT_TYPE+","+KEY_FONT_COLOR+" FROM "+TABLE_NOTES+" AS N JOIN "+TABLE_TEXT_NOTES + " AS T ON N."+KEY_ID+"=T."+KEY_ID, null);
    	
    	// moveToFirst returns false on an empty result, so the loop never reads from an empty
    	// cursor.
    	if (textNotesCursor.moveToFirst()) {
	        do {
	        	noteList.add(cursorToTextNote(textNotesCursor));
	        } while (textNotesCursor.moveToNext());
	    	
	    }
    	textNotesCursor.close();
    	
    	Cursor audioNotesCursor = db.rawQuery("SELECT N."+KEY_ID +","+KEY_POS_X +","+KEY_POS_Y+","+KEY_ICON+","+KEY_DOCKED+","+KEY_COLOR+","+KEY_STATUS+","+KEY_TYPE+","+KEY_FILENAME+" FROM "+TABLE_NOTES+
    							" AS N JOIN "+TABLE_AUDIO_NOTES + " AS A ON N."+KEY_ID+"=A."+KEY_ID, null);
    	
    	if (audioNotesCursor.moveToFirst()) {
	        do {
	        	noteList.add(cursorToAudioNote(audioNotesCursor));
	        } while (audioNotesCursor.moveToNext());
	    	
	    }
    	audioNotesCursor.close();
    	
		return noteList;
	}

	/**
	 * Each note is inserted on its own call, with no transaction around the batch.
	 */
	public void insertStickyNotes(ArrayList<Note> noteArrayList) {

		for(Note note: noteArrayList){
			insertStickyNote(note);
		}
	}
	
	public long insertStickyNote(Note note) {
		ContentValues values = new ContentValues();
		
		// An id above 0 is written as given; 0 or below leaves id out so SQLite assigns the next
		// autoincrement value.
		if(note.getId() > 0){
			values.put(KEY_ID, note.getId());
		}
		
		values.put(KEY_POS_X, note.getPosX());
		values.put(KEY_POS_Y, note.getPosY());
		values.put(KEY_ICON, note.getIconId());
		values.put(KEY_DOCKED, note.isDocked());
		values.put(KEY_COLOR, note.getColorId());
		values.put(KEY_STATUS, note.getStatus());
		values.put(KEY_TYPE, note.getType());
		
		// SQLiteDatabase.insert returns the new row id, or -1 on error; that value becomes the
		// child row's key and the return value.
		long uuid = db.insert(TABLE_NOTES, null, values);
		
		// Type 0 is a text note, type 1 an audio note
		switch (note.getType()) {
			case 0:
				ContentValues textValues = new ContentValues();
				textValues.put(KEY_ID, uuid);
				// The casts expect type 0 notes to be TextNote and type 1 notes to be AudioNote.
				textValues.put(KEY_TEXT, ((TextNote)note).getText());
				textValues.put(KEY_FONT_TYPE, ((TextNote)note).getFontType());
				textValues.put(KEY_FONT_COLOR, ((TextNote)note).getFontColor());
				db.insert(TABLE_TEXT_NOTES, null, textValues);
				break;
	
			case 1:
				ContentValues audioValues = new ContentValues();
				audioValues.put(KEY_ID, uuid);
				audioValues.put(KEY_FILENAME, ((AudioNote)note).getAudioFile());
				db.insert(TABLE_AUDIO_NOTES, null, audioValues);
				break;
	
			// Any other type stores only the parent row.
			default:
				break;
		}
		
		Log.d(LOGTAG, "Guardando nota en BBDD con id "+uuid);

		return uuid;
	}

	/**
	 * Rows are matched by note.getId(), so the note must carry its stored id; if no row matches,
	 * nothing changes. Only type 0 rewrites a child row, so for audio notes only the parent
	 * columns are updated.
	 */
	public void updateNote(Note note) {
		Log.d(LOGTAG, "Actualizando nota "+note.getId());
		
		ContentValues values = new ContentValues();
		
		values.put(KEY_POS_X, note.getPosX());
		values.put(KEY_POS_Y, note.getPosY());
		values.put(KEY_ICON, note.getIconId());
		values.put(KEY_DOCKED, note.isDocked());
		values.put(KEY_COLOR, note.getColorId());
		values.put(KEY_STATUS, note.getStatus());
		values.put(KEY_TYPE, note.getType());
		
		db.update(TABLE_NOTES, values, KEY_ID+" = ?", new String[]{String.valueOf(note.getId())});
		
		switch (note.getType()) {
		case 0:
			ContentValues textValues = new ContentValues();
			textValues.put(KEY_TEXT, ((TextNote)note).getText());
			textValues.put(KEY_FONT_TYPE, ((TextNote)note).getFontType());
			textValues.put(KEY_FONT_COLOR, ((TextNote)note).getFontColor());
			db.update(TABLE_TEXT_NOTES, textValues, KEY_ID+" = ?", new String[]{String.valueOf(note.getId())});
			break;
		default:
			break;
		}
	}

	/**
	 * Deletes only the parent row; the text, audio and reminder rows with the same id go with it
	 * through the cascade when the connection came from openDatabase.
	 */
	public void deleteNote(Note note){
		db.delete(TABLE_NOTES, KEY_ID+" = ?", new String[]{String.valueOf(note.getId())});
	}
	
	/**
	 * Expects the column order of the text-note join: 0 id, 1 pos_x, 2 pos_y, 3 icon, 4 docked, 5
	 * color, 6 status, 7 type, 8 text, 9 font_type, 10 font_color. Column 7 is skipped, and docked
	 * is read as an integer, so only 1 becomes true.
	 */
	public static TextNote cursorToTextNote(Cursor cursor) {
		
		TextNote textNote = new TextNote( cursor.getInt(0),
									  cursor.getInt(1),
									  cursor.getInt(2),
									  cursor.getInt(3),
									  cursor.getInt(4)==1,
									  cursor.getInt(5),
									  cursor.getInt(6),
									  cursor.getString(8),
									  cursor.getInt(9),
									  cursor.getInt(10));
    	return textNote;
    }
	
	
	/**
	 * Runs the same join as the text query in getAllNotes; the caller owns the cursor, must close
	 * it, and can map rows with cursorToTextNote.
	 */
	public Cursor getTextNotesCursor() {
		
		Cursor textNotesCursor = db.rawQuery("SELECT N."+KEY_ID +","+KEY_POS_X +","+KEY_POS_Y+","+KEY_ICON+","+KEY_DOCKED+","+KEY_COLOR+","+KEY_STATUS+","+KEY_TYPE+","+KEY_TEXT+","+
				KEY_FONT_TYPE+","+KEY_FONT_COLOR+" FROM "+TABLE_NOTES+" AS N JOIN "+TABLE_TEXT_NOTES + " AS T ON N."+KEY_ID+"=T."+KEY_ID, null);
		
		return textNotesCursor;
	}
	
    /**
     * In the audio join, index 8 is file_name; type at index 7 is skipped here as well.
     */
    private static AudioNote cursorToAudioNote(Cursor cursor) {
    	
    	AudioNote audioNote = new AudioNote( cursor.getInt(0),
									  cursor.getInt(1),
									  cursor.getInt(2),
									  cursor.getInt(3),
									  cursor.getInt(4)==1,
									  cursor.getInt(5),
									  cursor.getInt(6),
									  cursor.getString(8));
    	return audioNote;
    }
    
    /**
     * Reads the legacy SELECT order (id, text, color, pos_x, pos_y, status, docked, icon) and
     * passes it in the argument order that cursorToTextNote uses, with font type and font color
     * set to 0.
     */
    private static TextNote cursorToNoteLegacy(Cursor cursor){
    	TextNote stickyNote = new TextNote(cursor.getInt(0), cursor.getInt(3), cursor.getInt(4), cursor.getInt(7), cursor.getInt(6)==1, cursor.getInt(2), cursor.getInt(5),
				cursor.getString(1), 0, 0);
    	return stickyNote;
    }
	
	/**
	 * Passes a full path, so the database file lives in the app's files directory as DATABASE_NAME
	 * plus .db.
	 */
	static class DatabaseHelper extends SQLiteOpenHelper {
		
		DatabaseHelper(Context context) {
			super(context, context.getFilesDir() + File.separator + DATABASE_NAME+".db", null,
					DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// notes is created first because the three child tables reference it.
			db.execSQL(CREATE_NOTES_TABLE);
			db.execSQL(CREATE_TEXT_NOTES_TABLE);
			db.execSQL(CREATE_AUDIO_NOTES_TABLE);
			db.execSQL(CREATE_REMINDERS_TABLE);
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
			Log.d(LOGTAG, "Actualizando BBDD Version "+oldVersion+" a "+newVersion);
			
			// Steps add up: a version 1 database gets the icon column here first, so the version 4
			// step below can select icon from sticky_notes.
			if(oldVersion < 2){
				//Updating from version 1 to version 2
				db.execSQL("ALTER TABLE "+TABLE_STICKY_NOTES+" ADD COLUMN "+KEY_ICON+" INTEGER NOT NULL DEFAULT 0");
			}
			// Versions 2 and 3 take this step too. Rows are read into memory before sticky_notes
			// is dropped, and the new tables are then built by onCreate.
			if(oldVersion < 4) {
				//Moving the legacy sticky_notes rows into the version 4 tables
				ArrayList<TextNote> noteList = new ArrayList<TextNote>();
		    	
		    	// Rows are read in id order, so they are reinserted in that order.
		    	Cursor notesCursor = db.rawQuery("SELECT id,text,color,pos_x,pos_y,status,docked,icon FROM "+TABLE_STICKY_NOTES+" ORDER BY id", null);
		    	
		    	if (notesCursor.moveToFirst()) {
			        do {
			        	noteList.add(cursorToNoteLegacy(notesCursor));
			        } while (notesCursor.moveToNext());
			    	
			    }
		    	notesCursor.close();
		    	
		    	db.execSQL("DROP TABLE IF EXISTS "+TABLE_STICKY_NOTES);
		    	// The CREATE statements have no IF NOT EXISTS, so this step expects the version 4
		    	// tables to be absent; an existing notes table would make execSQL throw.
		    	onCreate(db);
		    	
		    	for(TextNote textNote: noteList){
		    		// Ids are kept, so each parent row and its text row stay paired. pos_x is
		    		// shifted left by 100 only when the result stays above 0: 250 becomes 150,
		    		// while 80 and 100 stay as they are. Every migrated note gets type 0.
		    		db.execSQL("INSERT INTO "+TABLE_NOTES+" (id, pos_x, pos_y, icon, docked, color, status, type)"+
									" VALUES ( "+textNote.getId()+", "+(textNote.getPosX()-100 > 0 ? textNote.getPosX()-100 : textNote.getPosX())+", "+textNote.getPosY()+", "+
												textNote.getIconId()+", "+(textNote.isDocked() ? "1" : "0")+", "+textNote.getColorId()+", "+
												textNote.getStatus()+", 0 );");
					// Single quotes are doubled for the SQL literal, so it's is written as
					// 'it''s'; font type and font color start at 0.
					db.execSQL("INSERT INTO "+TABLE_TEXT_NOTES+" (id, text, font_type, font_color)"+
									" VALUES ( "+textNote.getId()+", '"+textNote.getText().replace("'", "''")+"', 0,0 );");
		    	}
		    }
		}
	}
}
