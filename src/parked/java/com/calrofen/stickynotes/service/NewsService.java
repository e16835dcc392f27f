/*
 * Shows a single news dialog in a floating scene when the service is created. Confirming the
 * dialog starts MainService and then ends this process.
 */
package com.calrofen.stickynotes.service;

import android.content.Intent;
import android.os.Process;
import android.text.Html;
import android.view.View;

import com.calrofen.stickynotes.R;
import com.draretro.floatinglibrary.scene.FloatingScene;
import com.draretro.floatinglibrary.service.FloatingService;
import com.draretro.floatinglibrary.views.FloatingDialog;

public class NewsService extends FloatingService {
    FloatingScene newsScene;
    FloatingDialog floatingDialog;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The system does not recreate this service after its process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        newsScene = new FloatingScene(this, screenWidth, screenHeight);
        floatingDialog = new FloatingDialog.Builder(newsScene, 0)
                .setTitle(getString(R.string.news_title))
                .setMessage(Html.fromHtml(getString(R.string.news_1)))
                .setButtonOKText(getString(R.string.dialog_button_ok))
                .setOnButtonOKClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The start request goes out before killProcess, since nothing after that
                        // call runs.
                        startService(new Intent(NewsService.this, MainService.class));
                        Process.killProcess(Process.myPid());
                    }
                })
                .build();

        newsScene.addView(floatingDialog);

    }
}
