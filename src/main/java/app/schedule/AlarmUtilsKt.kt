/*
 * Converts an alarm time to a zoned time no earlier than now, and schedules a wake-up alarm that
 * is exact when the platform allows it.
 */
@file:JvmName("AlarmUtilsKt")

package app.schedule

import android.app.AlarmManager
import android.app.PendingIntent
import android.os.Build
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

internal fun coerceAtLeastNow(timeMillis: Long): ZonedDateTime {
    val now = ZonedDateTime.now(ZoneId.systemDefault())
    val goal = ZonedDateTime.ofInstant(
        Instant.ofEpochMilli(timeMillis), ZoneId
            .systemDefault()
    )
    // isAfter is strict, so a time equal to now or earlier, such as 0, returns now.
    return if (goal.isAfter(now)) goal else now
}

@Suppress("DEPRECATION")
internal fun scheduleExactAlarm(alarmManager: AlarmManager, triggerAtMillis: Long, pendingIntent: PendingIntent) {

    // Below API 31, short-circuiting means canScheduleExactAlarms is never called.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
    } else {
        // Fallback: use an inexact alarm
        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
    }
}
