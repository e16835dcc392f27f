package app.navigation;

import android.content.Context;
import android.content.Intent;

import analytics.SettingsTypes;

/**
 * Builds the intent that opens the new-note screen of the app (CreateNoteActivity), the app's
 * counterpart of the floating new-note editor.
 */
public final class MenuEntryAction {
    public static final MenuEntryAction FACTORY = new MenuEntryAction();

    private static final String CREATE_NOTE_ACTIVITY = "com.calrofen.stickynotes.presentation.CreateNoteActivity";

    private MenuEntryAction() {
    }

    /**
     * No action is set, so the screen starts a plain new note. NEW_TASK lets a service or floating
     * view start it. The origin goes under ACTION_KEY_ORIGIN, as in NoteIntents.
     */
    public Intent createIntent(Context context, SettingsTypes.NoteEntryPoint origin) {
        Intent intent = new Intent().setClassName(context, CREATE_NOTE_ACTIVITY);
        intent.putExtra("ACTION_KEY_ORIGIN", origin.name());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
