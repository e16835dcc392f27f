/*
 * Runs an activity that closes itself and its whole task as soon as it resumes and does its real
 * work in onDestroy. It normally starts NotesService through a PendingIntent carrying the
 * launching intent's action and extras. When one flag bit is set on the launching intent, it opens
 * MainActivity instead.
 */
package com.calrofen.stickynotes.presentation.dummy;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calrofen.stickynotes.presentation.MainActivity;
import com.calrofen.stickynotes.presentation.floatingnotes.NotesService;

public final class DummyActivity extends AppCompatActivity {
    private boolean startServiceOnDestroy = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean launchedFromHistory = (getIntent().getFlags() & 1048576) != 0;
        if (launchedFromHistory) {
            this.startServiceOnDestroy = false;
        }
    }

    @Override
    protected void onDestroy() {
        try {
            if (this.startServiceOnDestroy) {
                Intent serviceIntent = new Intent(this, NotesService.class);
                serviceIntent.setAction(getIntent().getAction());
                serviceIntent.replaceExtras(getIntent().getExtras());
                // Copying the action and extras gives NotesService.onStartCommand the same action
                // dispatch as the launching intent; a null action there is handled as a background
                // start.
                PendingIntent.getService(this, 0, serviceIntent, 201326592).send();
            } else {
                MainActivity.start(this);
            }
            super.onDestroy();
        } catch (Throwable throwable) {
            // Any Throwable, including a checked one from send, leaves onDestroy unchanged.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Finishing every activity in the task on the first resume makes onDestroy, and so the
        // service start, follow right after launch.
        finishAffinity();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
