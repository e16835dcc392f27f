package com.calrofen.stickynotes.data.database;

import android.net.Uri;

public abstract class StickyNotesContract {

    /**
     * This authority must equal the one registered in NotesProvider.onCreate, or no URI built here
     * will match.
     */
    private static final Uri BASE_URI = Uri.parse("content://com.calrofen.stickynotes");

    static Uri getBaseUri() {
        return BASE_URI;
    }

    public static abstract class Notes {
        public static final Uri CONTENT_URI = getBaseUri().buildUpon().
                appendPath("notes").
                build();

        /**
         * The id is appended as given, so a non-numeric string gives a URI that the provider's #
         * patterns will not match.
         */
        public static Uri buildUri(String note_id) {
            return CONTENT_URI.buildUpon().appendPath(note_id).build();
        }
    }

    public static abstract class TextNotes {
        public static final Uri CONTENT_URI = getBaseUri().buildUpon().
                appendPath("text_notes").
                build();

        public static Uri buildUri(String note_id) {
            return CONTENT_URI.buildUpon().appendPath(note_id).build();
        }
    }

    public static abstract class ReminderNotes {
        public static final Uri CONTENT_URI = getBaseUri().buildUpon().
                appendPath("reminder_notes").
                build();

        public static Uri buildUri(String note_id) {
            return CONTENT_URI.buildUpon().appendPath(note_id).build();
        }
    }

    public static abstract class ScheduleNotes {
        public static final Uri CONTENT_URI = getBaseUri().buildUpon().
                appendPath("schedule_notes").
                build();

        public static Uri buildUri(String note_id) {
            return CONTENT_URI.buildUpon().appendPath(note_id).build();
        }
    }

    public static abstract class ChecklistNotes {
        /**
         * The checklist_notes path is the one the provider maps to the note_checklist table.
         */
        public static final Uri CONTENT_URI = getBaseUri().buildUpon().
                appendPath("checklist_notes").
                build();

        public static Uri buildUri(String note_id) {
            return CONTENT_URI.buildUpon().appendPath(note_id).build();
        }
    }
}
