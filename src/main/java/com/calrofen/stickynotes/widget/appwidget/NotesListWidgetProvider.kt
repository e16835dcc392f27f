/*
 * Drives the home-screen list widget. onUpdate records each new widget id in WidgetPreferences,
 * posts WidgetAddedEvent once per new id, and then builds the views through updateWidget. The list
 * rows come from NotesListRemoteViewsService. Taps on a row or on the add button come back to this
 * provider as broadcasts, and onReceive turns them into events and activity starts. onDeleted
 * drops ids from the preferences, while notifyAllWidgets and options changes only reload the list
 * rows without rebuilding the layout.
 */
package com.calrofen.stickynotes.widget.appwidget

import events.EventBus
import events.AddNoteClickedEvent
import events.NoteItemClickedEvent
import events.WidgetAddedEvent
import analytics.SettingsTypes
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.RemoteViews
import com.calrofen.stickynotes.R
import app.intent.NoteIntents
import app.notes3.WidgetPreferences
import app.notes3.WidgetUtils

class NotesListWidgetProvider : AppWidgetProvider() {
    override fun onReceive(context: Context, intent: Intent) {
        // super runs first so the standard widget broadcasts still reach onUpdate, onDeleted and
        // the others; the custom actions then fall through to the when below, and any other action
        // is ignored.
        super.onReceive(context, intent)

        when(intent.action) {
            ACTION_ITEM_CLICK -> {
                // The id comes from a row's fill-in intent merged into the template set in
                // updateWidget; -1 marks a missing extra, and then nothing is posted or opened.
                val noteId = intent.getLongExtra(EXTRA_NOTE_ID, -1)
                if (noteId != -1L) {
                    EventBus.post(NoteItemClickedEvent())
                    context.startActivity(WidgetNoteOpenerActivity.createIntent(context, noteId))
                }
            }
            ACTION_ADD_NOTE -> {
                EventBus.post(AddNoteClickedEvent())
                context.startActivity(NoteIntents.dummyAddNoteIntent(context, SettingsTypes.NoteEntryPoint.widget_notes_list))

            }
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        val preferences = WidgetPreferences(context)
        appWidgetIds.forEach { appWidgetId ->
            if(!preferences.isWidgetSaved(appWidgetId)) {
                preferences.saveWidget(appWidgetId)
                EventBus.post(WidgetAddedEvent())
            }

            // Runs for every id, new or already saved, so each update rebuilds the whole layout.
            updateWidget(context, appWidgetManager, appWidgetId)
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        val preferences = WidgetPreferences(context)
        appWidgetIds.forEach { preferences.removeWidget(it) }
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        // A resize or other options change reloads the rows through the adapter's factory; the
        // outer layout stays as it was.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.listView)
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
    }

    companion object {
        private const val ACTION_ITEM_CLICK = "com.calrofen.stickynotes.widget.appwidget.ACTION_ITEM_CLICK"
        private const val ACTION_ADD_NOTE = "com.calrofen.stickynotes.widget.appwidget.ACTION_ADD_NOTE"
        private const val EXTRA_NOTE_ID = "extra_note_id"

        private fun bindRemoteAdapter(context: Context, views: RemoteViews, appWidgetId: Int) {
            val serviceIntent = Intent(context, NotesListRemoteViewsService::class.java).apply {
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            }
            // Intent equality ignores extras, so writing the whole intent, widget id included,
            // into its data URI keeps the service intents of different widgets apart; without this
            // they could be treated as one intent and share one adapter.
            serviceIntent.data = Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME))
            views.setRemoteAdapter(R.id.listView, serviceIntent)
        }

        /**
         * Refreshes only the list rows of every placed list widget; with none placed the loop does
         * nothing.
         */
        fun notifyAllWidgets(context: Context) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val appWidgetIds =
                appWidgetManager.getAppWidgetIds(ComponentName(context, NotesListWidgetProvider::class.java))
            for (id in appWidgetIds) {
                appWidgetManager.notifyAppWidgetViewDataChanged(id, R.id.listView)
            }
        }


        fun updateWidget(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int
        ) {
            val views = RemoteViews(context.packageName, R.layout.widget_notes_list)

            bindRemoteAdapter(context, views, appWidgetId)

            //On item click
            with(
                PendingIntent.getBroadcast(
                    context,
                    appWidgetId,
                    Intent(context, NotesListWidgetProvider::class.java).apply {
                        action = ACTION_ITEM_CLICK
                        putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                        // Like the service intent, the data URI carries the widget id, so this
                        // broadcast intent differs per widget, along with the appWidgetId request
                        // code.
                        data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
                    },
                    PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            ) {
                // Each row merges its own fill-in intent into this template, which is why the
                // PendingIntent is FLAG_MUTABLE; the note id that row adds is what onReceive
                // reads.
                views.setPendingIntentTemplate(R.id.listView, this)
            }

            // The request code is the ordinal of the widget_notes_list request source and is the
            // same for every instance, so FLAG_UPDATE_CURRENT refreshes one shared PendingIntent.
            views.setOnClickPendingIntent(
                R.id.addNote,
                PendingIntent.getBroadcast(
                    context,
                    NoteIntents.RequestSource.widget_notes_list.ordinal,
                    Intent(context, NotesListWidgetProvider::class.java).apply {
                        action = ACTION_ADD_NOTE
                    },
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            )

            views.setOnClickPendingIntent(
                R.id.openAppTitle,
                NoteIntents.mainActivityPendingIntent(
                    context,
                    NoteIntents.RequestSource.widget_notes_list_home,
                    SettingsTypes.NoteEntryPoint.widget_notes_list
                )
            )

            // textViewEmpty takes the list's place while the adapter reports no rows.
            views.setEmptyView(R.id.listView, R.id.textViewEmpty)

            WidgetUtils.safeUpdateWidget(appWidgetManager, appWidgetId, views, "notes_list")

        }
    }
}
