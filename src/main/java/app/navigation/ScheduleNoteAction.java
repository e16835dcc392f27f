package app.navigation;

import android.content.Context;
import android.content.Intent;

import analytics.SettingsTypes;

/**
 * Builds the intents that open a floating note in the app's note screen (NoteActivity), where it
 * can be edited, shared or scheduled.
 */
public final class ScheduleNoteAction {
    public static final ScheduleNoteAction FACTORY = new ScheduleNoteAction();

    /** The action CreateNoteActivity also takes for a note made to be scheduled. */
    public static final String ACTION_SCHEDULE_NOTE = "com.calrofen.stickynotes.ACTION_SCHEDULE_NOTE";

    private ScheduleNoteAction() {
    }

    /** Opens the note with the given id; the intent is OpenNoteAction's. */
    public Intent createIntent(Context context, long noteId, boolean edit, SettingsTypes.NoteEntryPoint origin) {
        return OpenNoteAction.FACTORY.createIntent(context, noteId, edit, origin);
    }

    /**
     * As createIntent; with schedule set, the intent carries ACTION_SCHEDULE_NOTE, asking the screen
     * to open the schedule picker for the note.
     */
    public Intent createScheduleIntent(Context context, long noteId, boolean edit, SettingsTypes.NoteEntryPoint origin, boolean schedule) {
        Intent intent = createIntent(context, noteId, edit, origin);
        if (schedule) {
            intent.setAction(ACTION_SCHEDULE_NOTE);
        }
        return intent;
    }
}
