/*
 * Parses schedule expressions with Schedule and checks nextDate for several periods and for both
 * kinds of limit. It also checks a round trip from Schedule.Companion.Builder through toString and
 * back. Each expression has six pipe-separated fields: a period letter, the repeat interval, the
 * start date, the days field, the limit kind and the limit value.
 */
package scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.time.ZonedDateTime;

import org.junit.Test;

public class ScheduleTest {

    /**
     * Parses both the expression and the time to look from; nextDate returns null when the rule
     * has no date left.
     */
    private static ZonedDateTime next(String expression, String now) {
        return new Schedule(expression).nextDate(ZonedDateTime.parse(now));
    }

    private static ZonedDateTime at(String date) {
        return ZonedDateTime.parse(date);
    }

    @Test
    public void eachRuleGivesItsNextDate() {
        // A once rule gives its start while the start is still ahead, and null after it.
        assertEquals(at("2024-01-01T10:15:00+01:00"), next("o|1|2024-01-01T10:15:00+01:00|-|f|-", "2023-12-01T00:00:00+01:00"));
        assertNull(next("o|1|2024-01-01T10:15:00+01:00|-|f|-", "2024-02-01T00:00:00+01:00"));
        // Every 2 days from Jan 1 gives Jan 1, 3 and 5; from Jan 4 the next date is Jan 5.
        assertEquals(at("2024-01-05T10:00:00Z"), next("d|2|2024-01-01T10:00:00Z|-|f|-", "2024-01-04T10:00:00Z"));
        // Weekly on Monday (1) and Wednesday (4), started on Monday 2024-01-01.
        assertEquals(at("2024-01-03T09:00:00Z"), next("w|1|2024-01-01T09:00:00Z|5|f|-", "2024-01-01T12:00:00Z"));
        // Every second Monday: the week after the start is skipped.
        assertEquals(at("2024-01-15T09:00:00Z"), next("w|2|2024-01-01T09:00:00Z|1|f|-", "2024-01-01T12:00:00Z"));
        // The rule started on Jan 31; from Feb 29 at noon the next date is Mar 31.
        assertEquals(at("2024-03-31T09:00:00Z"), next("m|1|2024-01-31T09:00:00Z|l|f|-", "2024-02-29T12:00:00Z"));
        // Yearly from 2024-06-01: on 2025-07-01 the 2025 date has passed, so the next one falls in
        // 2026.
        assertEquals(at("2026-06-01T09:00:00Z"), next("y|1|2024-06-01T09:00:00Z|-|f|-", "2025-07-01T00:00:00Z"));
    }

    @Test
    public void limitsEndTheRule() {
        // At 11:00 the end date itself is already past, so nothing is left.
        assertNull(next("d|1|2024-01-01T10:00:00Z|-|d|2024-01-03T10:00:00Z", "2024-01-03T11:00:00Z"));
        // With a count of 2 from Jan 1, Jan 3 is still given from Jan 2, and nothing remains from
        // Jan 3 at 11:00.
        assertEquals(at("2024-01-03T10:00:00Z"), next("d|1|2024-01-01T10:00:00Z|-|n|2", "2024-01-02T11:00:00Z"));
        assertNull(next("d|1|2024-01-01T10:00:00Z|-|n|2", "2024-01-03T11:00:00Z"));
        // The count limit applies to weekly rules too: from Tuesday Jan 2 the Wednesday is still
        // given.
        assertEquals(at("2024-01-03T09:00:00Z"), next("w|1|2024-01-01T09:00:00Z|5|n|2", "2024-01-02T12:00:00Z"));
    }

    @Test
    public void builtRuleIsParsedBackToTheSameExpression() {
        Schedule schedule = new Schedule.Companion.Builder(Schedule.Period.WEEKLY)
                .withStartDate(at("2024-01-01T09:00:00Z")).withRepeatEvery(2).withRepeatDays(
                        java.util.Arrays.asList(java.time.DayOfWeek.FRIDAY)).withLimitCount(4).build();
        // The built rule, printed and parsed again, must print the same expression.
        assertEquals(schedule.toString(), new Schedule(schedule.toString()).toString());
    }
}
