/*
 * Handles a broadcast in two steps. For any action, it first reschedules all notes when settings
 * ask for it. It then starts the notes service only for a boot-completed broadcast, and only when
 * start-on-boot is enabled, overlay permission is granted and at least one note is stored.
 */
package com.calrofen.stickynotes.presentation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.device.BatteryOptimization;
import app.schedule.NoteRescheduler;

import settings.AppSettings;
import settings.DeviceStorage;

import com.calrofen.stickynotes.data.database.ProviderNoteRepository;
import com.calrofen.stickynotes.presentation.floatingnotes.NotesService;

public class StartServiceAtBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(android.content.Context context, android.content.Intent intent) {
        AppSettings preferences = new AppSettings(context, new DeviceStorage());
        boolean shouldStartInBackground = preferences.isStartOnBootEnabled();
        boolean needsReschedule = preferences.needsReschedule();
        if (needsReschedule) {
            new NoteRescheduler(context).rescheduleAll();
        }
        if (shouldStartInBackground && "android.intent.action.BOOT_COMPLETED".equals(intent.getAction()) && BatteryOptimization.INSTANCE.canDrawOverlays(context)) {
            ProviderNoteRepository repository = new ProviderNoteRepository(context.getContentResolver());
            int noteCount = repository.countNotes();
            if (noteCount > 0) {
                // createStartOnBootIntent starts the service itself, and only when the service is
                // enabled in settings, so the returned intent is not needed here.
                NotesService.createStartOnBootIntent(context);
            }
        }
    }
}
