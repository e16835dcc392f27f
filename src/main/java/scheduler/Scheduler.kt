/*
 * Base class for every recurrence. It holds the interval, start date and limit, and finds the
 * first occurrence after a given time by applying the subclass's calculateNext step by step from
 * the start date. Subclasses supply the step, the period and the special field, and toString joins
 * them into the pipe-separated expression that Schedule parses.
 */
package scheduler

import limits.DateLimit
import limits.EventNumberLimit
import limits.Limit
import limits.NoLimit
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

abstract class Scheduler {

    val repeatEvery: Long
    val startDate: ZonedDateTime
    val limit: Limit


    constructor(repeatEvery: Long, dateStart: ZonedDateTime, limit: Limit) {
        this.repeatEvery = repeatEvery
        startDate = dateStart
        this.limit = limit
    }

    /**
     * The indicator is matched by substring in the order f, d, n, so a string holding several of
     * those letters takes the first match.
     */
    constructor(
        repeatEvery: Long,
        dateStartString: String,
        limitIndicator: String,
        limitField: String
    ) {
        this.repeatEvery = repeatEvery

        try {
            startDate = ZonedDateTime.parse(dateStartString)
        } catch (e: Exception) {
            throw IllegalArgumentException("startDate field '$dateStartString' format is not valid.", e)
        }

        limit =
            if (limitIndicator.contains("f"))
                NoLimit()
            else if (limitIndicator.contains("d")) {
                // A date limit before the start is rejected, while one equal to it is allowed.
                if (ZonedDateTime.parse(limitField).isBefore(startDate))
                    throw IllegalArgumentException("date limit can't be previous to start date")
                DateLimit(ZonedDateTime.parse(limitField))
            } else if (limitIndicator.contains("n")) {
                EventNumberLimit(limitField.toLong())
            } else
                throw IllegalArgumentException("Invalid limit indicator $limitIndicator")
    }

    protected abstract fun calculateNext(zonedDateTime: ZonedDateTime): ZonedDateTime
    protected abstract val specialField: String
    abstract val period: Schedule.Period
    val periodCode: String
        get() = period.code

    /**
     * Always walks forward from the start, not from the query, and returns the start unchanged if
     * it is already after the query. The limit is checked after each step: a date limit returns
     * null once a step passes it, and a count limit allows count steps. Example with count 2: the
     * first two steps raise amount to 2, and a third step needed to pass the query returns null.
     */
    open fun nextDate(zonedDateTime: ZonedDateTime): ZonedDateTime? {
        var next  = ZonedDateTime.from(startDate)
        var amount: Int = 0

        while (!next.isAfter(zonedDateTime)) {
            next = calculateNext(next)
            when (limit) {
                is DateLimit -> {
                    if (next.isAfter(limit.date)) {
                        return null
                    }
                }
                is EventNumberLimit -> {
                    if (amount < limit.count) {
                        amount++
                    } else {
                        return null
                    }
                }
                else -> {}
            }
        }
        return next
    }


    /**
     * ISO_DATE_TIME may add the zone id in brackets, which ZonedDateTime.parse accepts, so the
     * start field can be parsed back by Schedule.
     */
    override fun toString(): String {
        return "$periodCode|$repeatEvery|${startDate.format(DateTimeFormatter.ISO_DATE_TIME)}|" +
                "$specialField|${limit.indicator}|${limit.value}"
    }

    companion object
}
