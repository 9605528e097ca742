/*
 * Converts the library's date, time, UUID, hex-text and array values into JDBC types, and marks
 * values passed to JDBC by their SQL type code. The checks cover how much time precision each path
 * keeps and which part of a date-time each SQL type holds.
 */
package RalsaLin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.sql.Array;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Date;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.junit.Test;

public class SqlTypeConverterTest {
    /**
     * The value carries all nine fraction digits, so losses of precision show in the results
     * below.
     */
    private final DateValue value = DateValue.parse("2024-03-05T10:20:30.123456789", false, false);

    @Test
    public void convertsDateValuesToTimestampDateAndTime() throws Exception {
        Timestamp ts = SqlTypeConverter.toTimestamp(value);
        // `Timestamp` keeps all nanoseconds, while the SQL date and time keep only their own part.
        assertEquals("2024-03-05 10:20:30.123456789", ts.toString());
        assertEquals("2024-03-05", SqlTypeConverter.toSqlDate(value).toString());
        assertEquals("10:20:30", SqlTypeConverter.toSqlTime(value).toString());
        // A `TimeValue` converts to a SQL time as well as a `DateValue` does.
        assertEquals("08:15:00", SqlTypeConverter.toSqlTime(new TimeValue(LocalTime.of(8, 15))).toString());
    }

    @Test
    public void convertsUuidBytesTextAndStrings() throws Exception {
        byte[] bytes = HexFormat.of().parseHex("00112233445566778899aabbccddeeff");
        // The 16 bytes fill the UUID in order, from the most significant to the least.
        UUID id = SqlTypeConverter.toUuid(bytes);
        assertEquals("00112233-4455-6677-8899-aabbccddeeff", id.toString());
        assertEquals(id, SqlTypeConverter.toUuid("00112233-4455-6677-8899-aabbccddeeff"));
        // The hex text is read two digits per byte. Empty text gives null rather than an empty
        // array.
        assertArrayEquals(new byte[] { 0x0a, (byte) 0xff }, SqlTypeConverter.toBytes("0aff"));
        assertNull(SqlTypeConverter.toBytes(""));
        assertEquals("42", SqlTypeConverter.toStringValue(42));
    }

    @Test
    public void convertsArrayItemsToTheElementType() throws Exception {
        // The element column gives both the SQL type and the `SystemDataType` that array items are
        // converted to.
        ColumnInfo element = new ColumnInfo.Builder().dataType(Types.TIMESTAMP)
            .property("SystemDataType", "java.sql.Timestamp").build();
        List<Map<String, Object>> rows = List.of(Map.of("at", value), Map.of("at", new Date(0)));
        // Each item is read from the "at" key of its row. A `DateValue` and a `java.util.Date`
        // both become `Timestamp`, and `new Date(0)` gives time 0.
        Array array = SqlTypeConverter.toSqlArray(new ArrayData(element, rows), "at");
        assertEquals("TIMESTAMP", array.getBaseTypeName());
        Timestamp[] items = (Timestamp[]) array.getArray();
        assertEquals(123456789, items[0].getNanos());
        assertEquals(0, items[1].getTime());
    }

    @Test
    public void convertForJdbcMarksDateKinds() {
        // `TIME` keeps only the clock part, and its text parses back to the same time.
        Object time = SqlTypeConverter.convertForJdbc(Types.TIME, value.toDate(), true);
        assertEquals("10:20:30", time.toString());
        assertEquals("10:20:30", DateValue.valueOf(time.toString()).format("HH:mm:ss"));
        Object date = SqlTypeConverter.convertForJdbc(Types.DATE, LocalDateTime.of(2024, 3, 5, 10, 20), false);
        assertEquals("2024-03-05", date.toString());
        // Only milliseconds survive here, because the input is `value.toDate()`.
        Object stamp = SqlTypeConverter.convertForJdbc(Types.TIMESTAMP, value.toDate(), true);
        assertEquals("2024-03-05 10:20:30.123", stamp.toString());
        // Binary data is passed as a stream over the bytes.
        assertTrue(SqlTypeConverter.convertForJdbc(Types.VARBINARY, new byte[1], true) instanceof ByteArrayInputStream);
    }
}
