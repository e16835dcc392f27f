/*
 * Handles note alarms fired by ScheduleManager. It reads the note id and trigger time from the
 * alarm extras, loads the note, and hands it to processNote, which either brings a note back to
 * the new state or re-arms its alarm. When processNote reports that the note changed, reloadNotes
 * tells the floating-notes service and the note list to refresh. All collaborators are built fresh
 * on each broadcast, so nothing is kept between alarms.
 */
package com.calrofen.stickynotes.presentation.schedule

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.analytics2.ErrorReporter
import com.calrofen.stickynotes.data.database.ProviderNoteRepository
import com.calrofen.stickynotes.data.model.Note
import app.notes.NotesManager
import settings.AppSettings
import settings.DeviceStorage
import app.reminders.AlarmScheduler
import app.schedule.coerceAtLeastNow

class ScheduleBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val extras = intent.extras

        // The extras come from the bundle built in ScheduleManager.scheduleAlarm. An id of -1
        // means there is nothing to process.
        val id = extras!!.getLong("NOTE_ID")
        if (id != -1L) {
            val noteRepository = ProviderNoteRepository(context.contentResolver)

            val settings = AppSettings(context, DeviceStorage())
            val noteScheduler = AlarmScheduler(context, settings)
            val scheduleManager = ScheduleManager(context)
            val notesManager = NotesManager(context.contentResolver, noteScheduler, scheduleManager, settings)

            // A note deleted since the alarm was set has nothing to bring back.
            val oldNote = noteRepository.getNoteById(id) ?: return

            // Time the alarm was set for, falling back to the current time
            val triggerTime = extras.getLong("TRIGGER_TIME", System.currentTimeMillis())

            // A second ScheduleManager is passed in.
            val reloadNotes = processNote(
                note = oldNote,
                triggerTime = triggerTime,
                notesManager = notesManager,
                scheduleManager = ScheduleManager(context)
            )

            //Send broadcast with reload notes
            if (reloadNotes) {
                reloadNotes(context, settings)
            }
        }
    }

    companion object {
        /**
         * Asks NotesService (by its component name and ACTION_RELOAD_NOTES, only when the service
         * is enabled, as NotesService.createReloadIntent does) and the note list (local broadcast
         * ACTION_RELOAD_NOTES_LIST) to reload the notes.
         */
        @JvmStatic
        fun reloadNotes(context: Context, settings: AppSettings) {
            // When the service is not enabled, only the list refresh below is sent.
            if (settings.isServiceEnabled) {
                val serviceIntent = Intent("com.calrofen.stickynotes.ACTION_RELOAD_NOTES")
                    .setClassName(context, "com.calrofen.stickynotes.presentation.floatingnotes.NotesService")
                try {
                    context.startService(serviceIntent)
                } catch (e: Exception) {
                    // A plain start can be refused in the background; NotesService calls
                    // startForeground in onCreate.
                    ErrorReporter.logger.log("ScheduleBroadcastReceiver", "Failed e:" + e.message)
                    try {
                        ContextCompat.startForegroundService(context, serviceIntent)
                    } catch (e1: Exception) {
                        ErrorReporter.logger.log("ScheduleBroadcastReceiver", "Failed e:" + e1.message)
                    }
                }
            }
            // This is sent whether or not the service was started. It goes through
            // LocalBroadcastManager, so it reaches receivers in this process only.
            val broadCastIntent = Intent("com.calrofen.stickynotes.presentation.notelist.BaseNoteListFragment.ACTION_RELOAD_NOTES_LIST")
            LocalBroadcastManager.getInstance(context).sendBroadcast(broadCastIntent)
        }

        /**
         * Returns true when the note was rewritten and the UI must reload. Example: a note
         * archived by applyNoteState fires; its status is not STATE_NEW, so it becomes STATE_NEW
         * again, gets a fresh modifiedDate, and is saved with updateDate.
         */
        fun processNote(
            note: Note,
            triggerTime: Long,
            notesManager: NotesManager,
            scheduleManager: ScheduleManager
        ): Boolean {
            val isOneTime = ScheduleManager.isOneTimeSchedule(note.noteSchedule)
            val reloadNotes = note.status != Note.STATE_NEW
            val updateDate = coerceAtLeastNow(triggerTime)

            if (reloadNotes) {
                note.status = Note.STATE_NEW
                note.modifiedDate = System.currentTimeMillis()
                // The schedule is kept only when isOneTimeSchedule returned true for it. Otherwise
                // it is dropped, so the restored note carries no schedule.
                if (!isOneTime) {
                    note.noteSchedule = null
                }

                notesManager.updateNoteAt(note, updateDate)
            } else if (isOneTime) {
                // This branch is reached only for a note already in STATE_NEW. The !! holds
                // because isOneTimeSchedule returns false for a null schedule. The alarm is
                // re-armed from updateDate, or cancelled if the schedule has no later date.
                scheduleManager.scheduleOrCancel(note.id, note.noteSchedule!!, updateDate)
            }
            return reloadNotes
        }
    }
}
