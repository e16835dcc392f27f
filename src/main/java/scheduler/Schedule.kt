/*
 * Parses and builds recurring schedules by wrapping one Scheduler subclass chosen by the period
 * code. The string constructor splits a pipe-separated expression and passes its fields to that
 * subclass's string constructor. The nested Builder gathers options through chained calls and uses
 * the typed constructors in build. Scheduler.toString writes the same six-field form back, and
 * Builder.fromScheduler turns an existing scheduler into a builder so it can be edited and
 * rebuilt. Time queries go through nextDate, which forwards to the wrapped scheduler.
 */
package scheduler

import limits.DateLimit
import limits.EventNumberLimit
import limits.Limit
import limits.NoLimit
import java.time.DayOfWeek
import java.time.ZonedDateTime

/**
 * Expression format: period | repeat every | start date | special field | limit indicator | limit field
 */

class Schedule {

    val scheduler: Scheduler

    /**
     * Each code is the first expression field and is what Scheduler.periodCode writes back.
     */
    enum class Period(val code: String) {
        DAILY("d"), WEEKLY("w"), MONTHLY("m"), YEARLY("y"), ONCE("o")
    }

    /**
     * Called only by Builder.build, to wrap a scheduler that is already built.
     */
    private constructor(scheduler: Scheduler) {
        this.scheduler = scheduler
    }

    /**
     * split keeps empty fields, so any string with five pipes passes the size check, and fields
     * past the sixth are ignored.
     */
    constructor(expression: String) {
        //o|1|2024-01-01T10:15:00+01:00|-|none|none
        val parts = expression.split("|")

        if (parts.size < 6)
            throw IllegalArgumentException("Wrong expression $expression. 6 parts expeted but got ${parts.size}.")
        if (parts.isEmpty())
            throw IllegalArgumentException("Wrong expression $expression")

        val startDate = parts[2];
        val limit = parts[4]
        val limitNbr = parts[5]

        this.scheduler =
            when (parts[0]) {
                // ONCE reads only the start date; the repeat, special and limit fields are not
                // parsed.
                Period.ONCE.code -> OnceScheduler(ZonedDateTime.parse(parts[2]))
                Period.DAILY.code -> DailyScheduler(
                    parts[1].toLong(),
                    startDate,
                    limit,
                    limitNbr
                )
                // The weekly special field is parsed with toInt, so "-" there throws
                // NumberFormatException; monthly passes it as raw text, and daily and yearly
                // ignore it.
                Period.WEEKLY.code -> WeeklyScheduler(
                    parts[1].toLong(),
                    parts[3].toInt(),
                    startDate,
                    limit,
                    limitNbr
                )
                Period.MONTHLY.code -> MonthlyScheduler(
                    parts[1].toLong(),
                    parts[3],
                    startDate,
                    limit,
                    limitNbr
                )
                Period.YEARLY.code -> YearlyScheduler(
                    parts[1].toLong(),
                    startDate,
                    limit,
                    limitNbr
                )
                else -> throw IllegalArgumentException("Pattern ${parts[0]} not supported")
            }
    }

    /**
     * The base Scheduler implementation returns null once the limit has been passed.
     */
    fun nextDate(zonedDateTime: ZonedDateTime) = scheduler.nextDate(zonedDateTime)
    override fun toString(): String = scheduler.toString()

    companion object {
        // Options are stored until build, so call order matters only where two setters overwrite
        // each other: the two monthly modes, and end date versus count limit.
        public class Builder {
            var period: Period
                private set
            private var startDate: ZonedDateTime? = null
            /**
             * Stays 0 unless set, and build rejects that, so withRepeatEvery is required even for
             * ONCE.
             */
            private var repeatEvery: Long = 0

            private var repeatDays: Int = 0 //for weekly, bits 0-6, Monday is 0 and Sunday is 6
            private var lastDayOfMonth = false //for monthly
            private var weekOfMonthSet = false //for monthly
            private var weekOfMonth: Int = 0 //1 first week, 2 second week, etc. Looks for the same week day as startDate.

            /**
             * Holds one limit only, so withEndDate and withLimitCount replace each other.
             */
            private var limit: Limit = NoLimit()


            constructor(period: Period) {
                this.period = period
            }

            fun withStartDate(date: ZonedDateTime): Builder {
                this.startDate = date
                return this
            }

            fun withRepeatEvery(repeatEvery: Long): Builder {
                this.repeatEvery = repeatEvery
                return this
            }

            /**
             * add a 'toDate' limit to the build schedule
             */
            fun withEndDate(date: ZonedDateTime): Builder {
                limit = DateLimit(date)
                return this
            }

            /**
             * add a 'after X times' limit
             */
            fun withLimitCount(l: Long): Builder {
                limit = EventNumberLimit(l)
                return this
            }

            /**
             * Only for Weekly Schedule builder.
             */
            fun withRepeatDays(repeatDays: List<DayOfWeek>): Builder {
                // Each day ORs in its own bit, so duplicates are harmless and repeated calls add
                // days instead of replacing them; MONDAY plus FRIDAY gives 1 or 16 = 17.
                if (period != Period.WEEKLY)
                    throw IllegalArgumentException("withRepeatDays not compatible with $period")

                repeatDays.forEach {
                    this.repeatDays = when (it) {
                        DayOfWeek.MONDAY -> this.repeatDays or 1
                        DayOfWeek.TUESDAY -> this.repeatDays or 2
                        DayOfWeek.WEDNESDAY -> this.repeatDays or 4
                        DayOfWeek.THURSDAY -> this.repeatDays or 8
                        DayOfWeek.FRIDAY -> this.repeatDays or 16
                        DayOfWeek.SATURDAY -> this.repeatDays or 32
                        DayOfWeek.SUNDAY -> this.repeatDays or 64
                    }
                }
                return this
            }


            /**
             * Only for Monthly Schedule builder.
             */
            fun withLastDayOfMonth(): Builder {
                if (period != Period.MONTHLY)
                    throw IllegalArgumentException("withRepeatEveryLastDayOfMonth not compatible with $period")

                // Clearing the other flag keeps the two monthly modes exclusive, so the last call
                // wins.
                if (this.weekOfMonthSet) {
                    this.weekOfMonthSet = false
                }
                this.lastDayOfMonth = true
                return this
            }

            /**
             * Only for Monthly Schedule builder.
             */
            fun withWeekOfMonth(weekOfMonth: Int): Builder {
                if (period != Period.MONTHLY)
                    throw IllegalArgumentException("withRepeatDayOfWeekOfWeekOfMonth not compatible with $period")
                // MonthlyScheduler treats 4 or more as the last matching weekday of the month.
                if (weekOfMonth < 1)
                    throw IllegalArgumentException("week of month can't be $weekOfMonth")

                if (this.lastDayOfMonth) {
                    this.lastDayOfMonth = false
                }
                this.weekOfMonthSet = true
                this.weekOfMonth = weekOfMonth
                return this
            }

            fun build(): Schedule {
                // These checks run for every period, ONCE included.
                if (startDate == null)
                    throw IllegalArgumentException("start date cannot be null")
                if (repeatEvery < 1)
                    throw IllegalArgumentException("repeatEvery  can't be $repeatEvery")

                return Schedule(
                    when (period) {
                        // OnceScheduler gets only the start date; repeatEvery and the limit are
                        // dropped.
                        Period.ONCE -> OnceScheduler(startDate!!)
                        Period.DAILY -> DailyScheduler(repeatEvery, startDate!!, limit)
                        Period.WEEKLY -> WeeklyScheduler(repeatEvery, repeatDays, startDate!!, limit)
                        // weekOfMonthSet becomes the nthWeekday flag; weekOfMonth stays 0 when no
                        // week was chosen.
                        Period.MONTHLY -> MonthlyScheduler(
                            repeatEvery,
                            lastDayOfMonth,
                            weekOfMonthSet,
                            weekOfMonth,
                            startDate!!,
                            limit
                        )

                        Period.YEARLY -> YearlyScheduler(repeatEvery, startDate!!, limit)
                    }
                )
            }

            companion object {
                /**
                 * Copies start, interval and limit, then the type-specific options; any limit
                 * other than a date or count leaves the default NoLimit.
                 */
                fun fromScheduler(scheduler: Scheduler): Builder {
                    val builder = Builder(scheduler.period)
                        .withStartDate(scheduler.startDate)
                        .withRepeatEvery(scheduler.repeatEvery)
                    when (val limit = scheduler.limit) {
                        is DateLimit -> builder.withEndDate(limit.date)
                        is EventNumberLimit -> builder.withLimitCount(limit.count)
                        else -> {}
                    }

                    if (scheduler is WeeklyScheduler)
                        // Null entries are dropped before the days are packed into the bitmask
                        // again.
                        return builder.withRepeatDays(scheduler.repeatDays.filterNotNull())
                    else if (scheduler is MonthlyScheduler) {
                        // Last day of month is tested first, matching
                        // MonthlyScheduler.specialField.
                        return if (scheduler.isLastDayOfMonth)
                            builder.withLastDayOfMonth()
                        else if (scheduler.isNthWeekday)
                            builder.withWeekOfMonth(scheduler.repeatWeeks)
                        else
                            builder
                    } else
                        return builder
                }

                /**
                 * Starts a builder from an existing Schedule's settings so it can be changed and
                 * rebuilt.
                 */
                fun fromExpression(expression: Schedule): Builder =
                    fromScheduler(expression.scheduler)
            }
        }
    }
}
