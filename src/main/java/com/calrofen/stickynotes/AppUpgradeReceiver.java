/*
 * Handles the package-replaced broadcast, and also a null intent. It runs a fixed sequence of
 * post-update steps: version bookkeeping for the update notice, rescheduling notes and backups, a
 * remote refetch for subscribers, and finally the notes service start intent. The refetch merges
 * remote notes into matching local rows by remote id, keeping local placement.
 */
package com.calrofen.stickynotes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.auth.AuthManager;
import backup.BackupScheduler;
import app.promo.PromoPreferences;
import app.reminders.AlarmScheduler;
import app.analytics2.ErrorReporter;
import app.schedule.NoteRescheduler;
import settings.AppSettings;
import settings.DeviceStorage;
import app.update.UpdateDialogResources;
import app.update.UpdateNotifier;

import com.calrofen.stickynotes.data.database.ProviderNoteRepository;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.presentation.floatingnotes.NotesService;
import com.calrofen.stickynotes.presentation.schedule.ScheduleManager;

import java.util.List;

import sync.RemoteNotes;

public class AppUpgradeReceiver extends BroadcastReceiver {

    /**
     * Only fetched notes that already have a local row with the same remote id are written; the
     * others are skipped. Results arrive through the callback.
     */
    private void refetchNotes(Context context, AuthManager authManager, AppSettings settings) {
        RemoteNotes remoteNotes = new RemoteNotes(authManager);
        ProviderNoteRepository noteRepository = new ProviderNoteRepository(context.getContentResolver());
        AlarmScheduler alarmScheduler = new AlarmScheduler(context, settings);
        ScheduleManager scheduleManager = new ScheduleManager(context);

        remoteNotes.fetch(new RemoteNotes.FetchCallback() {
            @Override
            public void onLoaded(List notes) {
                // A null or empty result does nothing: no success log and no reload intent.
                if (notes != null && !notes.isEmpty()) {
                    for (Note note : (List<Note>) notes) {
                        Note existingNote = noteRepository.findNoteByRemoteId(note.getRemoteId());
                        if (existingNote != null) {
                            // Copying the local id makes updateNote target the existing row.
                            // Position and docked state come from the local copy, so the note
                            // stays where it was on screen.
                            note.setId(existingNote.getId());
                            note.setPosX(existingNote.getPosX());
                            note.setPosY(existingNote.getPosY());
                            note.setDocked(existingNote.isDocked());
                            note.setSyncedToRemote(true);

                            // Wrapped per note, so one failing update, alarm or reschedule is
                            // logged and the loop moves on to the next note.
                            try {
                                noteRepository.updateNote(note);
                                alarmScheduler.scheduleNote(note);
                                scheduleManager.rescheduleNow(note);
                                ErrorReporter.logger.log("AppUpgradeReceiver", "Updated note from Firestore: " + note.getRemoteId());
                            } catch (Exception e) {
                                ErrorReporter.logger.log("AppUpgradeReceiver", "Failed to update note: " + e.getMessage());
                            }
                        }
                    }
                    // notes.size() counts every fetched note, including skipped and failed ones.
                    // For example, 5 fetched with 2 matches still logs 5.
                    ErrorReporter.logger.log("AppUpgradeReceiver", "Successfully refetched " + notes.size() + " notes from Firestore");
                    NotesService.createReloadIntent(context);
                }
            }

            @Override
            public void onError() {
                ErrorReporter.logger.log("AppUpgradeReceiver", "Failed to refetch notes from Firestore on app upgrade");
            }
        });
    }

    /**
     * Only shows the update notification through UpdateNotifier.
     */
    private void migrateDatabase(Context context) {
        UpdateNotifier updateNotifier = new UpdateNotifier(context);
        updateNotifier.showUpdateNotification();
    }

    @Override public void onReceive(final Context context, Intent intent) {
        // Any other action is ignored entirely; a null intent is treated like an upgrade.
        if (intent == null || Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
            AppSettings settings = new AppSettings(context, new DeviceStorage());
            AuthManager authManager = new AuthManager(settings);
            UpdateDialogResources updateDialogResources = new UpdateDialogResources();
            PromoPreferences promoPreferences = new PromoPreferences(context);
            BackupScheduler backupScheduler = new BackupScheduler(context);

            if (settings.isUpgradeCheckNeeded()) {
                // -1 means no version was stored yet, so the current request code is recorded
                // without a notice. A lower stored value shows the notice; for example, stored 3
                // against code 5 notifies. An equal or higher value does nothing.
                if (promoPreferences.getVersion() == -1) {
                    promoPreferences.setVersion(updateDialogResources.getRequestCode());
                } else if (promoPreferences.getVersion() < updateDialogResources.getRequestCode()) {
                    migrateDatabase(context);
                }
            }

            if (settings.isRescheduleNeeded()) {
                NoteRescheduler noteRescheduler = new NoteRescheduler(context);
                noteRescheduler.rescheduleAll();

                // Backups are rescheduled only when rescheduling is needed and the user is signed
                // in.
                if (authManager.isSignedIn()) {
                    backupScheduler.schedule(settings.getBackupInterval());
                }
            }

            if (authManager.isSubscribed()) {
                refetchNotes(context, authManager, settings);
            }

            // Runs on every accepted broadcast, whatever the checks above decided.
            NotesService.createStartOnUpgradeIntent(context);
        }
    }
}
