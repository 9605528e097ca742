/*
 * Calls scalar SQL functions directly through `evaluate`, using one `EvalContext` per test
 * instance. The context's logger formats each message and appends "category message" to `log`, so
 * a test can check what a function logged as well as what it returned. The tests cover math and
 * date functions, date truncation, argument-count errors, `GREATEST`, and JSON escaping and
 * extraction.
 */
package RalsaLin;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class ScalarFunctionsTest {
    private final List<String> log = new ArrayList<>();
    /**
     * The context is given a supplier of the logger, and each call to the logger formats `format`
     * with `args` before storing it.
     */
    private final EvalContext ctx = new EvalContext(() -> (level, category, format, args) ->
            log.add(category + " " + SchemaUtils.format(format, args)));

    private Object call(BaseFunction f, Object... args) throws Exception {
        return f.evaluate(ctx, args);
    }

    private static DateValue date(String text) {
        return DateValue.valueOf(text);
    }

    @Test
    public void numbersAndDates() throws Exception {
        // atan(1) is π/4, and a null argument gives null rather than an error.
        assertEquals(Math.PI / 4, (Double) call(new AtanFunction(), 1), 1e-12);
        assertNull(call(new AtanFunction(), (Object) null));
        // The string "1" is accepted as a number, so the result is e¹.
        assertEquals(Math.E, (Double) call(new ExpFunction(), "1"), 1e-12);
        assertEquals(8, call(new DayFunction(), "2017-08-08"));
        // The date returned by `GetDateFunction` must be within 50,000,000 ticks of
        // `DateValue.now()`.
        assertTrue(Math.abs(((DateValue) call(new GetDateFunction())).getTicks() - DateValue.now().getTicks()) < 50_000_000L);
        java.time.LocalDate lastYear = java.time.LocalDate.now().minusYears(1);
        // With no argument, `LastYearPeriod` yields today's date one year earlier.
        assertEquals(lastYear.toString(), ((DateValue) call(new LastYearPeriod())).format("yyyy-MM-dd"));
        FirstDayOfQuarterFunction fdq = new FirstDayOfQuarterFunction();
        // 17 May is in the second quarter, so the result is 1 April. The extra argument 1 moves
        // one quarter on, to 1 July, and a date string works as well as a `DateValue`.
        assertEquals("2024-04-01", ((DateValue) call(fdq, date("2024-05-17"))).format("yyyy-MM-dd"));
        assertEquals("2024-07-01", ((DateValue) call(fdq, "2024-05-17", 1)).format("yyyy-MM-dd"));
    }

    @Test
    public void dateTruncParts() throws Exception {
        DateTruncFunction trunc = new DateTruncFunction();
        // `D` goes back to Sunday 12 May, and `CC` goes to 2001-01-01, the first day of the
        // century that holds 2024.
        DateValue d = date("2024-05-16 13:45:30"); // a Thursday
        String[][] cases = { { "YYYY", "2024-01-01 00:00" }, { "Q", "2024-04-01 00:00" }, { "MM", "2024-05-01 00:00" },
                { "DD", "2024-05-16 00:00" }, { "D", "2024-05-12 00:00" }, { "HH", "2024-05-16 13:00" },
                { "MI", "2024-05-16 13:45" }, { "CC", "2001-01-01 00:00" } };
        for (String[] c : cases)
            assertEquals(c[0], c[1], ((DateValue) call(trunc, d, c[0])).format("yyyy-MM-dd HH:mm"));
        // With no date part, truncation is to the day.
        assertEquals("2024-05-16 00:00", ((DateValue) call(trunc, d)).format("yyyy-MM-dd HH:mm"));
        // WW: the 1 January weekday on or before the date; W: the same with the first of the month
        assertEquals("2025-08-27", ((DateValue) call(trunc, date("2025-09-01"), "WW")).format("yyyy-MM-dd"));
        // For `W`, 1 September 2025 is a Monday, so Sunday 14 September goes back to Monday 8
        // September. For `WW` above, 1 January 2025 is a Wednesday, so Monday 1 September goes
        // back to Wednesday 27 August.
        assertEquals("2025-09-08", ((DateValue) call(trunc, date("2025-09-14"), "W")).format("yyyy-MM-dd"));
        // The year 2000 belongs to the century that starts in 1901.
        assertEquals("1901-01-01", ((DateValue) call(trunc, date("2000-06-15"), "CC")).format("yyyy-MM-dd"));
        assertNull(call(trunc, null, "MM"));
        try {
            // A date part that is not known throws a `LoadException` rather than returning null.
            call(trunc, d, "XX");
            fail();
        } catch (LoadException e) {
            assertEquals("Invalid date-part string.", e.getMessage());
        }
    }

    @Test
    public void wrongArgumentCountFails() throws Exception {
        // Both zero and two arguments are rejected for `ATAN`, with a message giving its range of
        // 1 to 1.
        for (Object[] args : new Object[][] { {}, { 1, 2 } }) {
            try {
                call(new AtanFunction(), args);
                fail();
            } catch (LoadException e) {
                assertTrue(e.getMessage(), e.getMessage().startsWith("The function ATAN takes 1 to 1 arguments"));
            }
        }
    }

    @Test
    public void greatestAndJsonEscape() throws Exception {
        GreatestFunction greatest = new GreatestFunction();
        // Mixed integers and doubles compare by value, and the winning argument 5 is returned as
        // it was given. Strings compare lexically, and any null argument makes the result null.
        assertEquals(5, call(greatest, 1, 5, 3.5));
        assertEquals("c", call(greatest, "a", "c", "b"));
        assertNull(call(greatest, 1, null, 3));
        // Quotes and the newline become backslash escapes.
        assertEquals("say \\\"hi\\\"\\n", call(new JsonEscapeFunction(), "say \"hi\"\n"));
        try {
            // A number is rejected rather than turned into text.
            call(new JsonEscapeFunction(), 12);
            fail();
        } catch (LoadException e) {
            assertEquals("The parameter is not a valid value.", e.getMessage());
        }
    }

    @Test
    public void jsonExtract() throws Exception {
        JsonExtractFunction extract = new JsonExtractFunction();
        String json = "{\"a\":{\"b\":[1,{\"c\":\"x\"}],\"n\":null}}";
        // Paths use member names and array indexes. A scalar comes back as text, an array as its
        // raw JSON text, and a JSON null as Java null.
        assertEquals("x", call(extract, json, "$.a.b[1].c"));
        assertEquals("1", call(extract, json, "$.a.b[0]"));
        assertEquals("[1,{\"c\":\"x\"}]", call(extract, json, "$.a.b"));
        assertNull(call(extract, json, "$.a.n"));
        // The writer's content is used as the document, and the two appended lines parse together
        // as one JSON object.
        AppendingWriter writer = new AppendingWriter();
        writer.appendLine("{\"k\":");
        writer.appendLine("[true]}");
        assertEquals("true", call(extract, writer, "$.k[0]"));
        assertTrue(log.isEmpty());
        // Malformed JSON gives null instead of an exception, and exactly one message is logged
        // under the `FUNCTIONS` category.
        assertNull(call(extract, "{\"a\": }", "$.a"));
        assertEquals(1, log.size());
        assertTrue(log.get(0), log.get(0).startsWith("FUNCTIONS JSON_EXTRACT: Unexpected character"));
    }
}
