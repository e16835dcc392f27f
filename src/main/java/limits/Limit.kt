package limits

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * How a repeating schedule ends. Written into the schedule expression as "indicator|value", which
 * Scheduler parses back: "f" never ends, "d" ends after a date, "n" ends after a number of events.
 */
abstract class Limit(val indicator: String) {
    abstract val value: String
}

class NoLimit : Limit("f") {
    override val value = "-"
}

class DateLimit(val date: ZonedDateTime) : Limit("d") {
    override val value: String get() = date.format(DateTimeFormatter.ISO_DATE_TIME)
}

class EventNumberLimit(val count: Long) : Limit("n") {
    override val value: String get() = count.toString()
}
