/*
 * Monthly recurrence in three modes: the start date's day of month, the last day of the month, or
 * the Nth occurrence of the start date's weekday. Either constructor fixes the mode once, from an
 * expression's special field or from explicit flags. calculateNext picks its rule from that mode
 * while the base Scheduler repeats the step. specialField writes the mode back out, so toString
 * yields an expression the string constructor accepts again.
 */
package scheduler

import limits.Limit
import java.time.ZonedDateTime
import java.time.temporal.TemporalAdjusters

open class MonthlyScheduler: Scheduler {
    /**
     * Which occurrence of the start date's weekday is wanted in nth-weekday mode; 4 or more
     * selects the last one in the month.
     */
    var repeatWeeks: Int = 0
        private set
    private var periodType = Schedule.Period.MONTHLY

    override val period: Schedule.Period
        get() = periodType

    private var lastDayOfMonth: Boolean = false
    private var nthWeekday: Boolean = false

    val isLastDayOfMonth: Boolean
        get() = lastDayOfMonth
    val isNthWeekday: Boolean
        get() = nthWeekday

    /**
     * nthWeekday is tested first, so it wins if both flags were set through the flag constructor.
     */
    override val specialField: String
        get() = if (nthWeekday)
            "$repeatWeeks"
        else if (lastDayOfMonth)
            "l"
        else
            "-"

    constructor(
        repeatEvery: Long,
        monthSpecialField: String,
        dateStartString: String,
        limitIndicator: String,
        limitField: String
    ) : super(repeatEvery, dateStartString, limitIndicator, limitField) {
        // "l" selects last day of month; any other value but "-" must parse as an integer (toInt
        // throws NumberFormatException otherwise) and be at least 1.
        if (monthSpecialField == "l") {
            lastDayOfMonth = true
        } else if (monthSpecialField != "-") { //nth weekday of month
            nthWeekday = true
            repeatWeeks = monthSpecialField.toInt()
            if (repeatWeeks < 1)
                throw IllegalArgumentException("Invalid repeat weeks value $repeatWeeks")
        }
    }
    /**
     * Flags are stored as given without checks; the Builder keeps them exclusive by clearing one
     * when the other is set.
     */
    constructor(repeatEvery: Long, lastDayOfMonth: Boolean, nthWeekday: Boolean, repeatWeeks: Int, dateStart: ZonedDateTime, limit: Limit) :
            super(repeatEvery, dateStart, limit) {
                this.nthWeekday = nthWeekday
                this.lastDayOfMonth = lastDayOfMonth
                this.repeatWeeks = repeatWeeks
    }

    /**
     * The input's own day is ignored: any date in January with repeatEvery 1 gives the last day of
     * February.
     */
    private fun calculateLastDayOfMonth(zonedDateTime: ZonedDateTime): ZonedDateTime {
        return zonedDateTime.plusMonths(repeatEvery).with(TemporalAdjusters.lastDayOfMonth())
    }

    /**
     * Uses the start date's day, not the input's, so a month that clamped the day does not shift
     * later ones: start Jan 31 gives Feb 28 (withDayOfMonth throws, last day used), then Mar 31.
     */
    private fun calculateSameDayOfMonth(zonedDateTime: ZonedDateTime): ZonedDateTime {
        val plusMonthZdt = zonedDateTime.plusMonths(repeatEvery)
        try {
            return plusMonthZdt.withDayOfMonth(startDate.dayOfMonth)
        } catch (e: Exception) {
            return plusMonthZdt.with(TemporalAdjusters.lastDayOfMonth())
        }
    }

    override fun calculateNext(zonedDateTime: ZonedDateTime): ZonedDateTime {
        if (nthWeekday) {
            val zdt = zonedDateTime.plusMonths(repeatEvery)

            // Takes the last day of the target month and walks back to the start's weekday, which
            // needs at most six steps.
            if (repeatWeeks >= 4) { // 4 or more means the last such weekday of the month
                return zdt.plusMonths(1).withDayOfMonth(1).minusDays(1).let {
                    var r = it

                    while (r.dayOfWeek != startDate.dayOfWeek)
                        r = r.minusDays(1)
                    r
                }
            } else {
                // Walks from the 1st to the first matching weekday, then adds repeatWeeks-1 weeks;
                // e.g. Tuesday start, repeatWeeks 2, month beginning Thursday: first Tuesday the
                // 6th, result the 13th, and values 1 to 3 always stay inside the month.
                return zdt.withDayOfMonth(1).let {
                    var r = it

                    while (r.dayOfWeek != startDate.dayOfWeek)
                        r = r.plusDays(1)
                    r
                }.plusWeeks(repeatWeeks - 1L)
            }
        } else if (lastDayOfMonth) {
            return calculateLastDayOfMonth(zonedDateTime)
        } else {
            return calculateSameDayOfMonth(zonedDateTime)
        }
    }

    companion object
}
