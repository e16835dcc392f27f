package scheduler

import limits.DateLimit
import limits.EventNumberLimit
import limits.Limit
import java.time.DayOfWeek
import java.time.ZonedDateTime

/**
 * Weekly schedule whose repeat days come from a bitmask, from Monday as bit 1 to Sunday as bit
 * 0x40.
 */
class WeeklyScheduler : Scheduler {
    private var repeatType = Schedule.Period.WEEKLY
    private var weekDaysMask: Int = 0

    @Throws(IllegalArgumentException::class)
    constructor(
            id: Long,
            weekDays: Int,
            dateStart: String,
            limitIndicator: String,
            limitAmount: String
    ) : super(id, dateStart, limitIndicator, limitAmount) {
        weekDaysMask = weekDays
        // A mask without any day bit is rejected because nextDate would then search forever for a repeat day.
        if ((weekDays and 0x7F) == 0) throw IllegalArgumentException("Repeat week days can't be none")
    }

    constructor(id: Long, weekDays: Int, dateStart: ZonedDateTime, limit: Limit) : super(
            id,
            dateStart,
            limit
    ) {
        // weekDays must set at least one bit from 1 to 0x40, or nextDate never finds a repeat day.
        weekDaysMask = weekDays
    }

    /**
     * A DateLimit is reached once date is after the limit date, an EventNumberLimit once
     * eventNumber >= limit.count
     */
    private fun isLimitReached(eventNumber: Int, date: ZonedDateTime): Boolean {
        if (limit is DateLimit) {
            if (date.isAfter((limit as DateLimit).date)) {
                return true
            }
        } else if (limit is EventNumberLimit) {
            if (eventNumber >= (limit as EventNumberLimit).count) {
                return true
            }
        }
        // Any other limit type never ends the schedule.
        return false
    }

    private fun isRepeatDay(day: DayOfWeek): Boolean {
        return when (day) {
            DayOfWeek.MONDAY -> (weekDaysMask and 1) != 0
            DayOfWeek.TUESDAY -> (weekDaysMask and 2) != 0
            DayOfWeek.WEDNESDAY -> (weekDaysMask and 4) != 0
            DayOfWeek.THURSDAY -> (weekDaysMask and 8) != 0
            DayOfWeek.FRIDAY -> (weekDaysMask and 0x10) != 0
            DayOfWeek.SATURDAY -> (weekDaysMask and 0x20) != 0
            DayOfWeek.SUNDAY -> (weekDaysMask and 0x40) != 0
        }
    }

    override fun calculateNext(zonedDateTime: ZonedDateTime): ZonedDateTime {
        throw RuntimeException("getNext not implemented on WeeklyScheduler")
    }

    override val period: Schedule.Period
        get() = repeatType

    override val specialField: String
        get() = weekDaysMask.toString()

    /**
     * Returns the first repeat day strictly after the given date, or null once the limit is
     * reached.
     */
    override fun nextDate(zonedDateTime: ZonedDateTime): ZonedDateTime? {
        var calc = ZonedDateTime.from(startDate)
        // The first repeat day on or after the start counts as event 0.
        var eventNumber = 0

        // ensure that the first event is a day of week of the repeat days
        while (!isRepeatDay(calc.dayOfWeek)) {
            calc = calc.plusDays(1)
        }

        // move the event until it is after the given date
        while (calc.isBefore(zonedDateTime) || calc.isEqual(zonedDateTime)) {
            calc = nextDay(calc)
            if (isRepeatDay(calc.dayOfWeek)) {
                eventNumber++
                if (isLimitReached(eventNumber, calc)) return null
            }
        }

        // move on until the date is a repeat day
        while (!isRepeatDay(calc.dayOfWeek)) {
            calc = nextDay(calc)
            if (isRepeatDay(calc.dayOfWeek)) eventNumber++
        }
        // The returned date counts as an event, so the limit is checked for it too.
        if (isLimitReached(eventNumber, calc)) return null
        return calc
    }

    /**
     * The next day of the schedule. On the last day of the start's week it jumps ahead by the repeat
     * interval: 7 * repeatEvery - 6 days, one day for repeatEvery 1, eight days for repeatEvery 2.
     */
    private fun nextDay(calc: ZonedDateTime): ZonedDateTime =
        if (calc.plusDays(1).dayOfWeek == startDate.dayOfWeek) {
            calc.plusWeeks(this.repeatEvery.toLong()).minusDays(6)
        } else {
            calc.plusDays(1)
        }

    /** Returns the repeat days as DayOfWeek list */
    val repeatDays: MutableList<DayOfWeek?>
        get() {
            val repeatDays: MutableList<DayOfWeek?> = ArrayList<DayOfWeek?>()
            if ((weekDaysMask and 1) != 0)
                repeatDays.add(DayOfWeek.MONDAY)
            if ((weekDaysMask and 2) != 0)
                repeatDays.add(DayOfWeek.TUESDAY)
            if ((weekDaysMask and 4) != 0)
                repeatDays.add(DayOfWeek.WEDNESDAY)
            if ((weekDaysMask and 8) != 0)
                repeatDays.add(DayOfWeek.THURSDAY)
            if ((weekDaysMask and 0x10) != 0)
                repeatDays.add(DayOfWeek.FRIDAY)
            if ((weekDaysMask and 0x20) != 0)
                repeatDays.add(DayOfWeek.SATURDAY)
            if ((weekDaysMask and 0x40) != 0)
                repeatDays.add(DayOfWeek.SUNDAY)
            return repeatDays
        }

    companion object
}
