package com.calrofen.stickynotes.presentation.schedule

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import broadcast.BroadcastManager
import com.calrofen.stickynotes.data.database.ProviderNoteRepository
import com.calrofen.stickynotes.data.model.Note
import com.calrofen.stickynotes.presentation.floatingnotes.NotesService
import app.notes.NotesManager
import settings.AppSettings
import settings.DeviceStorage
import app.reminders.AlarmScheduler
import utils.coerceAtLeastNow

class ScheduleBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val extras = intent.extras

        // A value of -1 marks an alarm with no note, and nothing is done for it. Extras must be
        // present or this throws.
        val id = extras!!.getLong("NOTE_ID")
        if (id != -1L) {
            val noteRepository = ProviderNoteRepository(context.contentResolver)

            val settings = AppSettings(context, DeviceStorage())
            val noteScheduler = AlarmScheduler(context, settings)
            val scheduleManager = ScheduleManager(context)
            val notesManager = NotesManager(context.contentResolver, noteScheduler, scheduleManager, settings)

            val oldNote = noteRepository.getNoteById(id)

            // Time the alarm was set for, falling back to the current time
            val triggerTime = extras.getLong("TRIGGER_TIME", System.currentTimeMillis())

            // The note must still exist in the repository, since a null result throws here. A
            // second ScheduleManager is passed in.
            val reloadNotes = processNote(
                note = oldNote!!,
                triggerTime = triggerTime,
                notesManager = notesManager,
                scheduleManager = ScheduleManager(context)
            )

            //Send broadcast with reload notes
            if (reloadNotes) {
                NotesService.createReloadIntent(context)
                val broadCastIntent = Intent("com.calrofen.stickynotes.presentation.notelist.BaseNoteListFragment.ACTION_RELOAD_NOTES_LIST")
                BroadcastManager.getInstance(context).sendBroadcast(broadCastIntent)
            }
        }
    }

    companion object {
        /**
         * Returns true when the note was not in STATE_NEW. Such a note is reset to new, stamped
         * with the current time and saved at updateDate. Its schedule is dropped when
         * isOneTimeSchedule is false. An already-new note only has its next alarm armed, and only
         * when isOneTimeSchedule is true.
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
                if (!isOneTime) {
                    note.noteSchedule = null
                }

                notesManager.updateNoteAt(note, updateDate)
            } else if (isOneTime) {
                scheduleManager.scheduleOrCancel(note.id, note.noteSchedule!!, updateDate)
            }
            return reloadNotes
        }
    }
}
