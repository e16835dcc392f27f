/*
 * Daily recurrence where each step adds repeatEvery days, while the base Scheduler does the
 * stepping from the start date and checks the limit; with no special option it writes a dash.
 */
package scheduler

import limits.Limit
import java.time.ZonedDateTime

class DailyScheduler: Scheduler {
    private var periodType = Schedule.Period.DAILY
    override val period: Schedule.Period
        get() = periodType
    override val specialField: String
        get() = "-"

    constructor(repeatEvery: Long, dateStart: ZonedDateTime, limit: Limit) :
        super(repeatEvery, dateStart, limit)
    constructor(repeatEvery: Long, dateStartString: String, limitIndicator: String, limitField: String) :
        super(repeatEvery, dateStartString, limitIndicator, limitField)

    /**
     * Example: with repeatEvery 3, a date on the 1st gives the 4th, and plusDays keeps the local
     * time of day even across offset changes.
     */
    override fun calculateNext(zonedDateTime: ZonedDateTime): ZonedDateTime =
        zonedDateTime.plusDays(repeatEvery)

}
