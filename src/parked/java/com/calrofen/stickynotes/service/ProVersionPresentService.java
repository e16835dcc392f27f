/*
 * Warns in a floating dialog that the pro version is present, while the service runs in the
 * foreground. Before display, the {app_name} placeholder in the message is replaced with the plain
 * app name. The only action is the OK button, which ends the process.
 */
package com.calrofen.stickynotes.service;

import android.content.ContentProviderClient;
import android.content.Intent;
import android.database.Cursor;
import android.os.Process;
import android.text.Html;
import android.view.View;

import com.calrofen.stickynotes.R;
import com.draretro.floatinglibrary.scene.FloatingScene;
import com.draretro.floatinglibrary.service.FloatingService;
import com.draretro.floatinglibrary.views.FloatingDialog;

public class ProVersionPresentService extends FloatingService {
    FloatingScene newsScene;
    FloatingDialog floatingDialog;
    Cursor textNotesCursor;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The system does not recreate this service after its process is ended.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        goForeground(getString(R.string.foreground_app_message), getString(R.string.foreground_app_message));
        newsScene = new FloatingScene(this, screenWidth, screenHeight);

            floatingDialog = new FloatingDialog.Builder(newsScene, 0)
                    .setTitle(getString(R.string.dialog_title_warning))
                    .setMessage(Html.fromHtml(getString(R.string.alert_pro_version_present).replace("{app_name}", getString(R.string.app_name_plain))))
                    .setButtonOKText(getString(R.string.dialog_button_ok))
                    .setOnButtonOKClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Process.killProcess(Process.myPid());
                        }
                    })
                    .build();

        newsScene.addView(floatingDialog);

    }

    private boolean notesProviderExists() {
        // Reports whether a provider for the notes authority can be reached, returning true for a
        // non-null client and false for null.
        ContentProviderClient notesClient = getApplicationContext().getContentResolver().acquireContentProviderClient("com.calrofen.stickynotes.provider.Notes");
        if (notesClient != null) {
            return true;
        } else {
            return false;
        }
    }


}
