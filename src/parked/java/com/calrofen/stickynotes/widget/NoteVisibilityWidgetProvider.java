/*
 * Builds the views for each visibility widget instance when the system requests an update. Each
 * instance gets a checkbox image that reflects the current setting, and a tap that starts
 * NoteVisibilityIntentService with the toggle action. The service then flips the setting and
 * redraws the widgets itself, so this provider only supplies the initial image and the click
 * wiring.
 */
package com.calrofen.stickynotes.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.core.UserSettings;

public class NoteVisibilityWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // Perform this loop procedure for each App Widget that belongs to this provider
        final int N = appWidgetIds.length;
        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];
            Intent intent = new Intent(context, NoteVisibilityIntentService.class);
            intent.setAction("com.calrofen.stickynotes.TOGGLE_NOTES_VISIBILITY");
            // Request code 0 and no flags with an identical intent give every widget id an
            // equivalent PendingIntent, so all instances trigger the same toggle.
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);

            Log.d("NotesVisibilityWidget", "Actualizando widget");
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_notes_visibility);
            if (UserSettings.getNotesActive()) {
                views.setImageViewResource(R.id.imageCheckbox, R.drawable.apptheme_btn_toggle_holo_light_checked);
            } else {
                views.setImageViewResource(R.id.imageCheckbox, R.drawable.apptheme_btn_toggle_holo_light_unchecked);
            }
            // The click goes on the button view, while the state image goes on a separate checkbox
            // view in the same layout.
            views.setOnClickPendingIntent(R.id.buttonNotesVibilityWidget, pendingIntent);
            // Only this id is updated here; the other ids are handled by their own loop
            // iterations.
            appWidgetManager.updateAppWidget(appWidgetId, views);

        }
    }
}
