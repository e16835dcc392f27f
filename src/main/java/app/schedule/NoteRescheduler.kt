/*
 * Re-arms note alarms. rescheduleAll loads every note from the provider-backed repository and
 * passes each one to the alarm scheduler and then to rescheduleNote. rescheduleNote either sets
 * the next schedule alarm or resets a non-active note whose schedule has no future trigger.
 */
package app.schedule

import android.content.Context
import app.notes.NotesManager
import app.reminders.AlarmScheduler
import com.calrofen.stickynotes.data.database.ProviderNoteRepository
import com.calrofen.stickynotes.data.model.Note
import com.calrofen.stickynotes.presentation.schedule.ScheduleManager
import notes.db.NoteDao
import settings.AppSettings
import settings.DeviceStorage

class NoteRescheduler(context: Context) {

    companion object {

        fun rescheduleNote(
            note: Note,
            scheduleManager: ScheduleManager,
            notesManager: NotesManager
        ) {
            // Unscheduled notes return before any trigger is computed.
            val schedule = note.noteSchedule ?: return

            val nextTrigger = scheduleManager.computeNextTrigger(schedule)

            // A non-active note whose trigger is missing or already past, for example 1,000 ms
            // before the current time, is reset to STATE_NEW with no schedule and saved; otherwise
            // its alarm is set.
            if (note.status != Note.STATE_ACTIVE) {
                if (nextTrigger == null) {
                    note.status = Note.STATE_NEW
                    note.noteSchedule = null
                    notesManager.updateNote(note)
                } else if (System.currentTimeMillis() > nextTrigger) {
                    note.status = Note.STATE_NEW
                    note.noteSchedule = null
                    notesManager.updateNote(note)
                } else
                    scheduleManager.scheduleAlarm(note.id, nextTrigger)
            } else {
                // Active notes keep their schedule, and only a non-null trigger is armed.
                if (nextTrigger != null)
                    scheduleManager.scheduleAlarm(note.id, nextTrigger)
            }
        }
    }

    private val appContext = context

    private val noteRepository: NoteDao = ProviderNoteRepository(appContext.contentResolver)
    private val reminderScheduler: AppSettings = AppSettings(appContext, DeviceStorage())
    private val noteNotifier = AlarmScheduler(appContext, reminderScheduler)
    private val scheduleManager = ScheduleManager(appContext)
    private val notesManager = NotesManager(
        appContext.contentResolver,
        AlarmScheduler(appContext, reminderScheduler),
        ScheduleManager(appContext),
        AppSettings(appContext, DeviceStorage())
    )


    fun rescheduleAll() {
        // filterIsInstance drops any element that is not a Note, including nulls.
        val allNotes = noteRepository.getAllNotes().filterIsInstance<Note>()

        allNotes.forEach { note ->
            noteNotifier.scheduleNote(note)

            rescheduleNote(note, scheduleManager, notesManager)
        }
    }
}
