/*
 * Date and time parts. NONE comes first, so YEAR has ordinal 1, and each numbered comment matches
 * the constant's ordinal, up to ISO_YEAR at 24.
 */
package RalsaLin;

public enum DatePart {
    /**
     * NONE takes ordinal 0 and carries no number. Inserting or reordering constants would shift
     * every ordinal after it.
     */
    NONE,
    YEAR,                       // #1
    QUARTER,                    // #2
    MONTH,                      // #3
    DAY_OF_YEAR,                // #4
    DAY,                        // #5
    WEEK,                       // #6
    WEEKDAY,                    // #7
    HOUR,                       // #8
    MINUTE,                     // #9
    SECOND,                     // #10
    MILLISECOND,                // #11
    MICROSECOND,                // #12
    NANOSECOND,                 // #13
    FIRST_YEAR_OF_THE_CENTURY,  // #14
    WEEKDAY_OF_THE_YEAR,        // #15
    WEEKDAY_OF_THE_MONTH,       // #16
    FIRST_DAY_OF_WEEK,          // #17
    CENTURY,                    // #18
    DECADE,                     // #19
    MILLENNIUM,                 // #20
    TZ_OFFSET,                  // #21
    ISO_WEEK,                   // #22
    ISO_DAY_OF_WEEK,            // #23
    ISO_YEAR,                   // #24
}
