package app.navigation;

import android.content.Context;
import android.content.Intent;

/**
 * Builds the intent that opens the app's home screen on the list of scheduled notes.
 */
public final class ScheduledNotesAction {
    public static final ScheduledNotesAction FACTORY = new ScheduledNotesAction();

    /** The action that asks MainActivity for the scheduled notes list (nav_option_schedule). */
    public static final String ACTION_VIEW_SCHEDULED = "com.calrofen.stickynotes.ACTION_VIEW_SCHEDULED";

    private static final String MAIN_ACTIVITY = "com.calrofen.stickynotes.presentation.MainActivity";

    private ScheduledNotesAction() {
    }

    /** NEW_TASK lets a floating view start it; CLEAR_TOP and SINGLE_TOP reuse an open home screen. */
    public Intent createIntent(Context context) {
        Intent intent = new Intent(ACTION_VIEW_SCHEDULED).setClassName(context, MAIN_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }
}
