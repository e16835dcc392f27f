/*
 * Turns note schedules into exact alarms. The next trigger time comes from parsing the schedule
 * expression, and scheduleAlarm registers a PendingIntent to ScheduleBroadcastReceiver carrying
 * the note id and that time. Each note id maps to one PendingIntent, so scheduling again replaces
 * the earlier alarm and cancelAlarm can find it. The companion holds the state checks:
 * applyNoteState archives a note whose schedule has a coming occurrence, and isActiveSchedule
 * decides what counts as coming.
 */
package com.calrofen.stickynotes.presentation.schedule

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calrofen.stickynotes.data.model.Note
import com.calrofen.stickynotes.data.model.Schedule
import java.time.ZoneId
import java.time.ZonedDateTime
import scheduler.OnceScheduler
import app.schedule.scheduleExactAlarm

class ScheduleManager(private val context: Context) {
    private val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    companion object {
        @JvmStatic
        fun applyNoteState(note: Note): Boolean {
            var isScheduled = false

            if (isActiveSchedule(note)) {
                isScheduled = true
                note.status = Note.STATE_ARCHIVED
                note.posX = 100
                note.posY = 100
            } else {
                note.status = Note.STATE_ACTIVE
                note.noteSchedule = null
            }

            return isScheduled
        }

        fun isOneTimeSchedule(schedule: Schedule?): Boolean {
            val expr = schedule?.expression
            if (expr.isNullOrEmpty()) return false
            return try {
                val sch = scheduler.Schedule(expr)
                // True when the expression parses to any scheduler other than OnceScheduler. A
                // null, empty or unparsable expression gives false.
                sch.scheduler !is OnceScheduler
            } catch (_: Exception) {
                // If we can't parse the schedule, assume it's not one-time
                false
            }
        }

        @JvmStatic
        fun isActiveSchedule(note: Note): Boolean {
            val schedule: Schedule? = note.noteSchedule
            var result = false

            if (note.status == Note.STATE_NEW && schedule != null) {
                try {
                    // A schedule whose next occurrence throws is treated as inactive.
                    result = schedule.nextOccurrence != null
                } catch (ignored: Exception) {
                }
            }

            return result
        }
    }

    /**
     * When there is no later trigger time, the note's pending alarm is cancelled rather than left
     * in place.
     */
    fun scheduleOrCancel(noteId: Long, noteSchedule: Schedule, from: ZonedDateTime = ZonedDateTime.now(ZoneId.systemDefault())) {
        val triggerAt = computeNextTrigger(noteSchedule, from)
        if (triggerAt != null) {
            scheduleAlarm(noteId, triggerAt)
        } else {
            cancelAlarm(noteId)
        }
    }

    // Schedules from the current time
    fun scheduleNow(noteId: Long, noteSchedule: Schedule) {
        scheduleOrCancel(noteId, noteSchedule)
    }

    // Reschedules the note from the current time
    fun rescheduleNow(note: Note) {
        rescheduleNote(note)
    }

    fun scheduleAlarm(noteId: Long, triggerTime: Long) {
        val alarmIntent = Intent(context, ScheduleBroadcastReceiver::class.java)
        val bundle = Bundle()
        bundle.putLong("NOTE_ID", noteId)
        bundle.putLong("TRIGGER_TIME", triggerTime)
        alarmIntent.putExtras(bundle)

        // The request code is noteId.toInt(), so the same id always resolves to the same
        // PendingIntent. FLAG_UPDATE_CURRENT swaps in the new extras, which replaces the earlier
        // trigger time.
        val pendingIntent = PendingIntent.getBroadcast(
            context, noteId.toInt(), alarmIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        scheduleExactAlarm(alarmManager, triggerTime, pendingIntent)
    }

    fun cancelAlarm(noteId: Long) {
        val intent = Intent(context, ScheduleBroadcastReceiver::class.java)
        // FLAG_NO_CREATE returns null when no alarm was set for this id. The intent without extras
        // still matches, because PendingIntent matching ignores extras.
        val pendingIntent = PendingIntent.getBroadcast(
            context, noteId.toInt(), intent,
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
        )
        if (pendingIntent != null) {
            pendingIntent.cancel()
            alarmManager.cancel(pendingIntent)
        }
    }

    fun rescheduleNote(note: Note, from: ZonedDateTime = ZonedDateTime.now(ZoneId.systemDefault())) {
        val schedule = note.noteSchedule
        if (schedule != null) {
            scheduleOrCancel(note.id, schedule, from)
        } else {
            // note has no schedule -> cancel any existing alarm for the note
            cancelAlarm(note.id)
        }
    }

    // Computes the next trigger time (epoch millis) of the schedule, or null if there is none
    fun computeNextTrigger(noteSchedule: Schedule, from: ZonedDateTime = ZonedDateTime.now(ZoneId.systemDefault())): Long? {
        val expr = noteSchedule.expression
        if (expr == null) {
            return null
        }
        return try {
            val sch = scheduler.Schedule(expr)
            val next = sch.nextDate(from)
            // The seconds are set to zero, so a next date of 09:30:45 triggers at 09:30:00 of that
            // minute.
            next?.withSecond(0)?.toInstant()?.toEpochMilli()
        } catch (e: Exception) {
            null
        }
    }
}
