/*
 * Static conversions between driver values and JDBC or Java types. It covers dates, times and
 * timestamps, UUIDs, byte arrays and strings. It also converts arrays element by element according
 * to the element column's JDBC type. convertForJdbc wraps outgoing values and tags DateValue
 * kinds. Each single-value converter returns null for null input. Unsupported types yield fixed
 * fallback values or null instead of an exception.
 */
package RalsaLin;

import java.io.ByteArrayInputStream;
import java.sql.Array;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Converts between various database/JDBC types and Java types
 */
class SqlTypeConverter {
    /**
     * The Timestamp check comes before the java.util.Date check because Timestamp extends Date. A
     * Timestamp passes through unchanged, while other Date subclasses copy their milliseconds.
     */
    public static Timestamp toTimestamp(Object value) throws LoadException {
        if (value == null) {
            return null;
        } else if (value instanceof DateValue) {
            DateValue dv = ((DateValue) value);
            Timestamp ts = new Timestamp(dv.toDate().getTime());
            // setNanos replaces the fractional second with the DateValue's nanoseconds, which
            // keeps precision below a millisecond.
            ts.setNanos(dv.getNanos());
            return ts;
        } else if (value instanceof Timestamp) {
            return (Timestamp)value;
        } else if (value instanceof java.util.Date) {
            return new Timestamp(((java.util.Date)value).getTime());
        } else {
            // fallback for unsupported values
            return new Timestamp(1, 1, 1, 0, 0, 0, 0);
        }
    }

    /**
     * A java.sql.Date passes through unchanged. Other Date types, including Timestamp, are copied
     * by milliseconds, and unknown types give the date at epoch millisecond 0.
     */
    public static java.sql.Date toSqlDate(Object value) throws LoadException {
        if (value == null) {
            return null;
        } else if (value instanceof DateValue) {
            return new java.sql.Date(((DateValue)value).toDate().getTime());
        } else if (value instanceof java.sql.Date) {
            return (java.sql.Date)value;
        } else if (value instanceof java.util.Date) {
            return new java.sql.Date(((java.util.Date)value).getTime());
        } else {
            return new java.sql.Date(0);
        }
    }

    public static Time toSqlTime(Object value) throws LoadException {
        if (value == null) {
            return null;
        } else if (value instanceof DateValue) {
            // 100ns ticks since 0001-01-01 to milliseconds since the epoch
            return new Time((((DateValue)value).getTicks() - DateValue.EPOCH_TICKS) / 10000);
        } else if (value instanceof TimeValue) {
            return ((TimeValue)value).toTime();
        } else if (value instanceof Time) {
            return (Time)value;
        } else if (value instanceof java.util.Date) {
            return new Time(((java.util.Date)value).getTime());
        } else {
            return new Time(0);
        }
    }

    public static UUID toUuid(Object value) throws LoadException {
        if (value == null) {
            return null;
        } else if (value instanceof byte[] && ((byte[])value).length == 16) {
            byte[] bytes = (byte[])value;

            // big-endian: the first eight bytes form the high half
            long high = ~0xffffffffffffffL & (long)bytes[0] << 56
                | 0xff000000000000L & (long)bytes[1] << 48
                | 0xff0000000000L & (long)bytes[2] << 40
                | 0xff00000000L & (long)bytes[3] << 32
                | 0xff000000L & (long)bytes[4] << 24
                | 0xff0000L & (long)bytes[5] << 16
                | 0xff00L & (long)bytes[6] << 8
                | 0xffL & bytes[7];

            long low = ~0xffffffffffffffL & (long)bytes[8] << 56
                | 0xff000000000000L & (long)bytes[9] << 48
                | 0xff0000000000L & (long)bytes[10] << 40
                | 0xff00000000L & (long)bytes[11] << 32
                | 0xff000000L & (long)bytes[12] << 24
                | 0xff0000L & (long)bytes[13] << 16
                | 0xff00L & (long)bytes[14] << 8
                | 0xffL & bytes[15];

            return new UUID(high, low);
        } else if (value instanceof String) {
            // UUID.fromString throws IllegalArgumentException for text that is not in UUID form.
            return UUID.fromString((String)value);
        } else {
            return null;
        }
    }

    /**
     * Dates, times and timestamps go through the matching converter. For type code 66647, items
     * that are not already UUID go through toUuid, and every other type keeps its items as they
     * are. Any exception is rethrown as LoadException with the original message and cause.
     */
    public static Array toSqlArray(ArrayData array, String attrPath) throws LoadException {
        try {
            ColumnInfo elemInfo = array.getElementInfo();
            List items = array.getItems(attrPath);
            List convertedItems = new ArrayList();
            for (int i = 0; i < items.size(); i++) {
                Object item = items.get(i);
                Object convertedItem = item;
                switch (elemInfo.getDataType()) {
                case Types.DATE:
                    convertedItem = toSqlDate(item);
                    break;
                case Types.TIME:
                    convertedItem = toSqlTime(item);
                    break;
                case Types.TIMESTAMP:
                    convertedItem = toTimestamp(item);
                    break;
                case 66647:
                    if (!(item instanceof UUID)) {
                        convertedItem = toUuid(item);
                    }
                    break;
                }
                convertedItems.add(convertedItem);
            }
            // The element's SystemDataType property is passed to SqlArray along with the JDBC type
            // code.
            String javaType = elemInfo.getProperty("SystemDataType");
            return new SqlArray(elemInfo.getDataType(), javaType, convertedItems);
        } catch (Exception ex) {
            throw new LoadException("", ex.getMessage(), ex);
        }
    }

    public static byte[] toBytes(Object value) throws SQLException {
        // An empty string is treated like null. Values that are neither null nor byte[] are parsed
        // from their toString text by BytesParser.
        if (value == null || value.equals("")) {
            return null;
        } else if (value instanceof byte[]) {
            return (byte[])value;
        } else {
            return BytesParser.parse(value.toString());
        }
    }

    public static String toStringValue(Object value) throws LoadException {
        if (value == null) {
            return null;
        } else if (value instanceof String) {
            return (String)value;
        } else {
            // Uses String.valueOf, so for example the Integer 42 becomes 42.
            return String.valueOf(value);
        }
    }

    /**
     * Any java.util.Date, including the java.sql subclasses, becomes a DateValue, and byte[]
     * becomes a stream over the array. A LocalDateTime is converted only when convertTimes is
     * false, and all other values pass through unchanged.
     */
    public static Object convertForJdbc(int jdbcType, Object data, boolean convertTimes) {
        Object newData = data;
        if (data instanceof Date) {
            newData = new DateValue((Date)data);
        } else if (data instanceof byte[]) {
            newData = new ByteArrayInputStream((byte[])data);
        } else if (data instanceof LocalDateTime && !convertTimes) {
            newData = DateConversions.fromLocalDateTime((LocalDateTime)data);
        }

        // Mark the date value with the kind that matches the JDBC type.
        if (newData instanceof DateValue) {
            // TIMESTAMP, DATE and TIME set kind 0, 1 and 2. Other JDBC types leave the DateValue's
            // kind as it was.
            if (Types.TIMESTAMP ==  jdbcType) {
                ((DateValue)newData).setKind(0);
            } else if (Types.DATE ==  jdbcType) {
                ((DateValue)newData).setKind(1);
            } else if (Types.TIME ==  jdbcType) {
                ((DateValue)newData).setKind(2);
            }
        }
        return newData;
    }

}
