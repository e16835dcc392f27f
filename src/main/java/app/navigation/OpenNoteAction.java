package app.navigation;

import android.content.Context;
import android.content.Intent;

import analytics.SettingsTypes;

/**
 * Builds the intent that opens one note in NoteActivity. NoteActivity is named by its component
 * name and reads the note id from EXTRA_ID (as WidgetNoteOpenerActivity passes it).
 */
public final class OpenNoteAction {
    public static final OpenNoteAction FACTORY = new OpenNoteAction();

    private static final String NOTE_ACTIVITY = "com.calrofen.stickynotes.presentation.note.NoteActivity";

    private OpenNoteAction() {
    }

    /**
     * NEW_TASK lets a notification, service or floating view start it; CLEAR_TOP reuses an open
     * note screen. The origin goes under ACTION_KEY_ORIGIN, as in NoteIntents.
     */
    public Intent createIntent(Context context, long noteId, boolean edit, SettingsTypes.NoteEntryPoint origin) {
        Intent intent = new Intent().setClassName(context, NOTE_ACTIVITY);
        intent.putExtra("EXTRA_ID", noteId);
        intent.putExtra("EXTRA_EDIT", edit);
        intent.putExtra("ACTION_KEY_ORIGIN", origin.name());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
}
