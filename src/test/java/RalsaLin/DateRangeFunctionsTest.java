/*
 * Checks the date range functions against ranges computed from today's date with java.time, each
 * bound formatted at midnight with the context's pattern and typed DATETIME. Functions that take a
 * count get it through setArgument, either as text or as a number.
 */
package RalsaLin;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;
import org.junit.Test;

public class DateRangeFunctionsTest {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
    private final QueryContext ctx = new QueryContext(PATTERN);
    private final LocalDate today = LocalDate.now();
    /**
     * First day of the current quarter: in May, (5 - 1) % 3 = 1, so one month back from May 1
     * gives April 1.
     */
    private final LocalDate quarter = today.withDayOfMonth(1).minusMonths((today.getMonthValue() - 1) % 3);

    /**
     * The function name doubles as the assertion message, so a failing range names itself.
     */
    private static void check(DateRangeFunction f, String name, LocalDate start, LocalDate end) {
        java.time.format.DateTimeFormatter fmt = java.time.format.DateTimeFormatter.ofPattern(PATTERN);
        assertEquals(name, f.getName());
        assertEquals(DataType.DATETIME, f.getStart().getType());
        assertEquals(name, start.atStartOfDay().format(fmt), f.getStart().getValue());
        assertEquals(name, end.atStartOfDay().format(fmt), f.getEnd().getValue());
    }

    @Test
    public void rangesFromToday() {
        // Days since the last Sunday: getDayOfWeek runs from Monday 1 to Sunday 7, so % 7 makes
        // Sunday 0; on a Wednesday (3), LAST_WEEK runs from 10 days ago to 3 days ago.
        int sinceSunday = today.getDayOfWeek().getValue() % 7;
        check(new Last90DaysPeriod(ctx), "LAST_90_DAYS", today.minusDays(90), today);
        check(new LastWeekCriterion(ctx), "LAST_WEEK", today.minusDays(sinceSunday + 7), today.minusDays(sinceSunday));
        check(new Next90DaysDate(ctx), "NEXT_90_DAYS", today, today.plusDays(90));
        check(new NextQuarterPeriod(ctx), "NEXT_QUARTER", quarter.plusMonths(3), quarter.plusMonths(6));
        // The end bound is the first day of the following period, here January 1 of next year.
        check(new ThisYearFunction(ctx), "THIS_YEAR", today.withDayOfYear(1), today.withDayOfYear(1).plusYears(1));
    }

    @Test
    public void countFromArgument() {
        DateRangeFunction quarters = new NextQuartersFunction(ctx);
        // The count arrives as text here and as an int for LAST_N_DAYS; two quarters after next
        // quarter's start end 9 months past this quarter's start.
        quarters.setArgument("2");
        check(quarters, "NEXT_N_QUARTERS", quarter.plusMonths(3), quarter.plusMonths(9));
        DateRangeFunction days = new LastNDaysFunction(ctx);
        days.setArgument(5);
        check(days, "LAST_N_DAYS", today.minusDays(5), today);
    }
}
