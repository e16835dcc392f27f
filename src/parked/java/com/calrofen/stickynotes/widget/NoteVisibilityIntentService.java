/*
 * Flips the stored notes-visible setting when started with the toggle action. It then broadcasts
 * an update request so note views can react, and redraws the visibility widgets with a checkbox
 * image that matches the new value. IntentService handles intents one at a time on its worker
 * thread, so two taps queued to this service are not processed concurrently.
 */
package com.calrofen.stickynotes.widget;

import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.RemoteViews;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.core.UserSettings;

public class NoteVisibilityIntentService extends IntentService {

    int mAppWidgetId;

    public NoteVisibilityIntentService() {
        super("NoteVisibilityIntentService");
    }

    public NoteVisibilityIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The action match ignores case, and any other action passes through with no effect.
        if (intent.getAction().equalsIgnoreCase("com.calrofen.stickynotes.TOGGLE_NOTES_VISIBILITY")) {
            // The setting is flipped before the broadcast and before the image is chosen, so both
            // see the new value; e.g. true becomes false, the broadcast goes out, and the
            // unchecked image is drawn.
            UserSettings.setNotesActive(!UserSettings.getNotesActive());

            Intent i = new Intent("com.calrofen.stickynotes.UPDATE_NOTES");
            sendBroadcast(i);

            RemoteViews views = new RemoteViews(getApplicationContext().getPackageName(), R.layout.widget_notes_visibility);

            if (UserSettings.getNotesActive()) {
                views.setImageViewResource(R.id.imageCheckbox, R.drawable.apptheme_btn_toggle_holo_light_checked);
            } else {
                views.setImageViewResource(R.id.imageCheckbox, R.drawable.apptheme_btn_toggle_holo_light_unchecked);
            }

            // Push update for this widget to the home screen
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
            // Updating by the provider's ComponentName applies these views to every placed
            // instance of the widget, not only the one that was tapped.
            ComponentName projectWidget = new ComponentName(getApplicationContext(), NoteVisibilityWidgetProvider.class);
            appWidgetManager.updateAppWidget(projectWidget, views);
        }
    }

}
