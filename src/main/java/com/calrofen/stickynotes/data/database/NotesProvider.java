/*
 * Exposes the notes database through a content provider whose URIs fall under the
 * com.calrofen.stickynotes authority. onCreate creates the database helper and registers the match
 * codes. Each read or write then maps its URI to a table through buildQuery or buildWriteQuery,
 * and any other URI is rejected. Reads go to a joined notes view or to the checklist table, while
 * writes go to single tables. Each write turns on foreign keys for its connection, logs through
 * ContentLogger, and then notifies both the notes and checklist URIs so that observing cursors
 * reload.
 */
package com.calrofen.stickynotes.data.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import logging.ContentLogger;
import notes.db.NotesDatabaseHelper;

import java.util.ArrayList;

public class NotesProvider extends ContentProvider {

    /**
     * The matcher is static, so the codes registered in onCreate are shared by every instance of
     * this class.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private NotesDatabaseHelper dbHelper;

    /**
     * Only applyBatch takes this lock, so two batches never interleave; single insert, update and
     * delete calls do not take it.
     */
    private Object lock = new Object();

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        ContentProviderResult[] results;

        synchronized (lock) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.execSQL("PRAGMA foreign_keys=ON;");
            db.beginTransaction();
            try {
                final int numOperations = operations.size();
                results = new ContentProviderResult[numOperations];
                // Each operation runs through this provider's own insert, update or delete. It can
                // refer back to an earlier result by its index, for instance a row id produced at
                // index 0.
                for (int i = 0; i < numOperations; i++) {
                    results[i] = operations.get(i).apply(this, results, i);
                }
                // This is reached only if no operation threw. Otherwise endTransaction rolls back
                // the whole batch.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        return results;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Unlike update, delete carries the caller's selection into QueryParams and uses it from
        // there.
        QueryParams params = buildWriteQuery(uri, selection, selectionArgs);

        ContentLogger.instance.log("delete", uri, selection, selectionArgs, null);

        if (params.table == null)
            throw new IllegalArgumentException("Unknown table for uri: " + uri);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("PRAGMA foreign_keys=ON;");
        // Returns the number of rows removed. A null selection removes every row of the mapped
        // table.
        int count = db.delete(params.table, params.selection, params.selectionArgs);
        notifyNotesChanged();
        return count;
    }

    // Every table feeds the joined notes view, so a write is announced on the notes URI that the
    // list's cursors watch, and on the checklist URI that checklist cursors watch.
    private void notifyNotesChanged() {
        getContext().getContentResolver().notifyChange(StickyNotesContract.Notes.CONTENT_URI, null);
        getContext().getContentResolver().notifyChange(StickyNotesContract.ChecklistNotes.CONTENT_URI, null);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        QueryParams params = buildWriteQuery(uri, null, null);

        ContentLogger.instance.log("insert", uri, null, null, values);

        if (params.table == null)
            throw new IllegalArgumentException("Unknown table for uri: " + uri);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("PRAGMA foreign_keys=ON;");
        // Reminder and schedule inserts use CONFLICT_REPLACE, so a row that clashes with an
        // existing key replaces it. Other tables use 0, which is SQLiteDatabase's CONFLICT_NONE.
        long id = db.insertWithOnConflict(params.table, null, values, params.conflictAlgorithm);
        notifyNotesChanged();

        // Match codes as registered in onCreate()
        switch (params.match) {
            case 0:
                return StickyNotesContract.Notes.buildUri(String.valueOf(id));

            case 100:
                return StickyNotesContract.TextNotes.buildUri(String.valueOf(id));

            case 200:
                return StickyNotesContract.ReminderNotes.buildUri(String.valueOf(id));

            case 400:
                return StickyNotesContract.ScheduleNotes.buildUri(String.valueOf(id));

            case 301:
                return StickyNotesContract.ChecklistNotes.buildUri(String.valueOf(id));

            // Codes that carry an id segment, such as 1 or 101, never reach this point because
            // buildWriteQuery already rejects them.
            default:
                throw new IllegalArgumentException("Unknown table for uri: " + uri);
        }
    }

    @Override
    public boolean onCreate() {
        dbHelper = new NotesDatabaseHelper(getContext());

        // buildQuery, buildWriteQuery and insert switch on these codes, and # matches a numeric
        // last path segment.
        uriMatcher.addURI("com.calrofen.stickynotes", "notes", 0);
        uriMatcher.addURI("com.calrofen.stickynotes", "notes/#", 1);
        uriMatcher.addURI("com.calrofen.stickynotes", "text_notes", 100);
        uriMatcher.addURI("com.calrofen.stickynotes", "text_notes/#", 101);
        uriMatcher.addURI("com.calrofen.stickynotes", "reminder_notes", 200);
        uriMatcher.addURI("com.calrofen.stickynotes", "reminder_notes/#", 201);
        uriMatcher.addURI("com.calrofen.stickynotes", "schedule_notes", 400);
        uriMatcher.addURI("com.calrofen.stickynotes", "schedule_notes/#", 401);
        uriMatcher.addURI("com.calrofen.stickynotes", "checklist_notes", 301);
        uriMatcher.addURI("com.calrofen.stickynotes", "checklist_notes/#", 302);

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        QueryParams params = buildQuery(uri, selection, selectionArgs);

        if (params.table == null)
            throw new IllegalArgumentException("Unknown table for uri: " + uri);

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Projection, selection and sortOrder are passed to SQLite unchanged.
        Cursor queryCursor = db.query(params.table, projection, params.selection, params.selectionArgs, null, null, sortOrder);
        // The cursor watches the URI it was queried with. Every write notifies both the notes and
        // checklist URIs, so a cursor from either one reloads after any write.
        queryCursor.setNotificationUri(getContext().getContentResolver(), uri);

        return queryCursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // buildWriteQuery gets null here because update passes the caller's selection and
        // arguments straight to db.update below.
        QueryParams params = buildWriteQuery(uri, null, null);

        ContentLogger.instance.log("update", uri, selection, selectionArgs, values);

        if (params.table == null)
            throw new IllegalArgumentException("Unknown table for uri: " + uri);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("PRAGMA foreign_keys=ON;");
        // Returns the number of rows changed. The conflict algorithm set for reminder and schedule
        // affects only insert.
        int count = db.update(params.table, values, selection, selectionArgs);
        notifyNotesChanged();
        return count;
    }

    // Reads only support the joined notes view and checklist items
    private QueryParams buildQuery(Uri uri, String selection, String[] selectionArgs) {
        QueryParams queryParams = new QueryParams();
        int match = uriMatcher.match(uri);
        queryParams.match = match;
        queryParams.selection = selection;
        queryParams.selectionArgs = selectionArgs;

        switch (match) {
            case 0:
                // The INNER JOIN keeps only notes that have a note_text row. The LEFT OUTER JOINs
                // keep notes that lack a reminder or schedule and fill those columns with null,
                // which CursorMapper reads as no reminder or schedule.
                queryParams.table = "notes INNER JOIN note_text ON notes.id = note_text.id LEFT OUTER JOIN note_reminder ON notes.id = note_reminder.note_id LEFT OUTER JOIN note_schedule ON notes.id = note_schedule.note_id";
                return queryParams;

            case 301:
                queryParams.table = "note_checklist";
                return queryParams;

            default:
                throw new IllegalArgumentException("Uri " + uri.toString() + " not found");
        }
    }

    /**
     * Maps each base URI to one table for writes. URIs with an id suffix, and any other URI,
     * throw.
     */
    private QueryParams buildWriteQuery(Uri uri, String selection, String[] selectionArgs) {
        QueryParams queryParams = new QueryParams();
        int match = uriMatcher.match(uri);
        queryParams.match = match;
        queryParams.selection = selection;
        queryParams.selectionArgs = selectionArgs;

        switch (match) {
            case 0:
                queryParams.table = "notes";
                return queryParams;

            case 100:
                queryParams.table = "note_text";
                return queryParams;

            case 200:
                queryParams.table = "note_reminder";
                queryParams.conflictAlgorithm = SQLiteDatabase.CONFLICT_REPLACE;
                return queryParams;

            case 400:
                queryParams.table = "note_schedule";
                queryParams.conflictAlgorithm = SQLiteDatabase.CONFLICT_REPLACE;
                return queryParams;

            case 301:
                queryParams.table = "note_checklist";
                return queryParams;

            default:
                throw new IllegalArgumentException("Uri " + uri.toString() + " not found");
        }
    }

    /**
     * Holds the match code, target table, conflict algorithm and selection for one request. It is
     * built fresh for each call.
     */
    private class QueryParams {
        public int match;
        public String table;
        public int conflictAlgorithm = 0;
        public String selection;
        public String[] selectionArgs;
    }
}
