/*
 * Offers a one-time import of notes from another installed build of the app that exposes a notes
 * content provider, shown as a floating dialog while the service runs in the foreground. onCreate
 * probes the provider authority. If it is present, confirming the dialog copies every provider row
 * into the local database through DBAdapter, broadcasts a shutdown action, starts MainService and
 * ends the process. If it is absent, the dialog only warns, and confirming it ends the process.
 */
package com.calrofen.stickynotes.service;

import android.content.ContentProviderClient;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Process;
import android.text.Html;
import android.util.Log;
import android.view.View;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.core.UserSettings;
import com.calrofen.stickynotes.database.DBAdapter;
import com.calrofen.stickynotes.model.Note;
import com.draretro.floatinglibrary.scene.FloatingScene;
import com.draretro.floatinglibrary.service.FloatingService;
import com.draretro.floatinglibrary.views.FloatingDialog;

import java.util.ArrayList;

public class FreeVersionPresentService extends FloatingService {
    FloatingScene newsScene;
    FloatingDialog floatingDialog;
    Cursor textNotesCursor;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_NOT_STICKY means the system does not recreate this service after its process dies,
        // and both dialog paths end by killing the process.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        goForeground(getString(R.string.foreground_free_version_detected), getString(R.string.foreground_free_version_detected));
        newsScene = new FloatingScene(this, screenWidth, screenHeight);

        if (notesProviderExists()) {
            // News entry 1 is marked as seen before the dialog appears, so the flag is set even if
            // the user never confirms the import.
            UserSettings.setLastNewsSeen(1);
            floatingDialog = new FloatingDialog.Builder(newsScene, 0)
                    .setTitle(getString(R.string.news_title))
                    .setMessage(Html.fromHtml(getString(R.string.alert_free_version_import).replace("{app_name}", getString(R.string.app_name))))
                    .setButtonOKText(getString(R.string.dialog_button_exit))
                    .setOnButtonOKClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The flag is written before the query runs, so it stays true even if
                            // reading or inserting fails afterwards.
                            UserSettings.setProVersionImported(true);

                            String URL = "content://com.calrofen.stickynotes.provider.Notes";
                            Uri notes = Uri.parse(URL);
                            // A null projection asks for all columns, and rows come back ordered
                            // by the provider's "name" column.
                            textNotesCursor = getContentResolver().query(notes, null, null, null, "name");

                            DBAdapter dbAdapter = DBAdapter.getInstance();
                            ArrayList<Note> noteArrayList = new ArrayList<>();

                            Log.v("HOLA", String.format("Buscando las notas de la free"));

                            // moveToFirst returns false on an empty result, so the list stays
                            // empty and insertStickyNotes receives zero notes.
                            if (textNotesCursor.moveToFirst()) {
                                do {
                                    StringBuilder sb = new StringBuilder();
                                    int columnsQty = textNotesCursor.getColumnCount();
                                    // Joins the current row's columns for the log line with "; "
                                    // between values but not after the last, so columns a, b, c
                                    // log as "a; b; c".
                                    for (int idx = 0; idx < columnsQty; idx++) {
                                        sb.append(textNotesCursor.getString(idx));
                                        if (idx < columnsQty - 1) {
                                            sb.append("; ");
                                        }
                                    }
                                    Log.v("HOLA", String.format("Row: %d, Values: %s", textNotesCursor.getPosition(), sb.toString()));
                                    // cursorToTextNote reads whichever row the cursor is on, so it
                                    // must run inside the loop before moveToNext.
                                    noteArrayList.add(DBAdapter.cursorToTextNote(textNotesCursor));
                                } while (textNotesCursor.moveToNext());
                            }

                            dbAdapter.openDatabase();
                            dbAdapter.insertStickyNotes(noteArrayList);
                            dbAdapter.closeDatabase();

                            Intent i = new Intent("com.calrofen.stickynotes.SHUTDOWN_SERVICE");
                            sendBroadcast(i);
                            startService(new Intent(FreeVersionPresentService.this, MainService.class));
                            // Nothing after killProcess runs, so the broadcast and the MainService
                            // start request are sent first.
                            Process.killProcess(Process.myPid());
                        }
                    })
                    .build();
        } else {
            floatingDialog = new FloatingDialog.Builder(newsScene, 0)
                    .setTitle(getString(R.string.dialog_title_warning))
                    .setMessage(Html.fromHtml(getString(R.string.alert_free_version_present)))
                    .setButtonOKText(getString(R.string.dialog_button_ok))
                    .setOnButtonOKClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Process.killProcess(Process.myPid());
                        }
                    })
                    .build();
        }

        newsScene.addView(floatingDialog);

    }

    private boolean notesProviderExists() {
        // The client is null when no provider with this authority is installed; a non-null client
        // is released at once because it only serves as a presence test.
        ContentProviderClient notesClient = getApplicationContext().getContentResolver().acquireContentProviderClient("com.calrofen.stickynotes.provider.Notes");
        if (notesClient != null) {
            notesClient.release();
            return true;
        } else {
            return false;
        }
    }


}
