/*
 * A one-shot schedule that fires only at its trigger date and has no limit. It overrides the base
 * stepping loop: nextDate returns the trigger date while it lies strictly after the queried time
 * and null from then on.
 */
package scheduler

import limits.NoLimit
import java.time.ZonedDateTime

class OnceScheduler: Scheduler {
    private val triggerDate:ZonedDateTime
    private var periodType = Schedule.Period.ONCE
    override val period: Schedule.Period
        get() = periodType
    override val specialField: String
        get() = "-"

    constructor(triggerDate: ZonedDateTime):super(1, triggerDate, NoLimit()) {
        this.triggerDate = triggerDate
        if (repeatEvery != 1L)
            throw IllegalArgumentException("OnceScheduler must have repeatAmount = 1")
    }

    override fun calculateNext(zonedDateTime: ZonedDateTime): ZonedDateTime {
        // Returns the fixed trigger date whatever the input; nextDate here does not call it.
        return triggerDate;
    }

    override fun nextDate(zonedDateTime: ZonedDateTime): ZonedDateTime? =
        if (triggerDate.isAfter(zonedDateTime))
            triggerDate
        else
            null
}
