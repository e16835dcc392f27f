/*
 * Produces the next date of a yearly schedule: calculateNext moves the given date by repeatEvery
 * years and puts back the start's day of month, or uses the month's last day if that day is
 * missing; specialField is "-".
 */
package scheduler

import limits.Limit
import java.time.ZonedDateTime
import java.time.temporal.TemporalAdjusters

internal class YearlyScheduler : Scheduler {
    private var repeatType = Schedule.Period.YEARLY

    constructor(
            id: Long,
            dateStartString: String,
            limitIndicator: String,
            limitAmount: String
    ) : super(id, dateStartString, limitIndicator, limitAmount)

    constructor(id: Long, dateStart: ZonedDateTime, limit: Limit) : super(id, dateStart, limit)

    override fun calculateNext(zonedDateTime: ZonedDateTime): ZonedDateTime {
        val calc = zonedDateTime.plusYears(this.repeatEvery.toLong())
        try {
            // withDayOfMonth throws for a day the month lacks, such as start day 31 in a 30-day
            // month, which yields day 30 below.
            return calc.withDayOfMonth(startDate.dayOfMonth)
        } catch (e: Exception) {
            // the start's day does not exist in this month
            return calc.with(TemporalAdjusters.lastDayOfMonth())
        }
    }

    override val period: Schedule.Period
        get() = repeatType

    override val specialField: String
        get() = "-"
}
