package app.navigation;

import android.content.Context;
import android.content.Intent;

import analytics.SettingsTypes;

/**
 * Builds the intent that opens the app's home screen (MainActivity), named by its component name.
 */
public final class MainScreenAction {
    public static final MainScreenAction FACTORY = new MainScreenAction();

    private static final String MAIN_ACTIVITY = "com.calrofen.stickynotes.presentation.MainActivity";

    private MainScreenAction() {
    }

    /**
     * NEW_TASK lets a service or floating view start it; CLEAR_TOP and SINGLE_TOP bring back an
     * open home screen. The origin goes under ACTION_KEY_ORIGIN, as in NoteIntents.
     */
    public Intent createIntent(Context context, SettingsTypes.NoteEntryPoint origin) {
        Intent intent = new Intent().setClassName(context, MAIN_ACTIVITY);
        intent.putExtra("ACTION_KEY_ORIGIN", origin.name());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }
}
