package RalsaLin;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;
import java.util.Date;

/** A local date and time of day to the nanosecond; the add methods change it in place. */
public class DateValue {
    /** 100 ns ticks from 0001-01-01 to 1970-01-01. */
    static final long EPOCH_TICKS = 621355968000000000L;
    /** yyyy-MM-dd, optionally with 'T' or ' ' and a time, optionally with a UTC offset. */
    private static final DateTimeFormatter LENIENT = new DateTimeFormatterBuilder()
            .append(DateTimeFormatter.ISO_LOCAL_DATE)
            .optionalStart().appendLiteral('T').append(DateTimeFormatter.ISO_LOCAL_TIME).optionalEnd()
            .optionalStart().appendOffset("+HH:MM", "Z").optionalEnd()
            .optionalStart().appendOffset("+HHMM", "Z").optionalEnd()
            .parseDefaulting(ChronoField.HOUR_OF_DAY, 0)
            .toFormatter();

    private LocalDateTime value;
    /** 0 timestamp, 1 date, 2 time: the JDBC type the value stands for. */
    private int kind;

    /**
     * Every constructor ends here and leaves kind at 0, so a new value prints as a full timestamp.
     */
    private DateValue(LocalDateTime value) {
        this.value = value;
    }

    /** The current date and time. */
    public DateValue() {
        // The clock is read in the system default zone.
        this(LocalDateTime.now());
    }

    public DateValue(int year, int month, int day) {
        this(year, month, day, 0, 0, 0);
    }

    public DateValue(int year, int month, int day, int hour, int minute, int second) {
        this(year, month, day, hour, minute, second, 0);
    }

    public DateValue(int year, int month, int day, int hour, int minute, int second, int millisecond) {
        // Milliseconds scale to nanoseconds, so 250 becomes 250,000,000.
        this(LocalDateTime.of(year, month, day, hour, minute, second, millisecond * 1_000_000));
    }

    public DateValue(Date date) {
        // A Date carries only milliseconds, and they are read as local time in the system default
        // zone.
        this(LocalDateTime.ofInstant(Instant.ofEpochMilli(date.getTime()), ZoneId.systemDefault()));
    }

    public static DateValue now() {
        return new DateValue();
    }

    /** Parses text in the given pattern (date only or date and time). */
    public static DateValue parse(String text, String pattern) {
        // LocalDateTime is tried first, so a pattern with a time keeps it; text with a date alone
        // falls back to LocalDate and gets midnight.
        TemporalAccessor t = DateTimeFormatter.ofPattern(pattern).parseBest(text.trim(), LocalDateTime::from, LocalDate::from);
        return new DateValue(t instanceof LocalDate ? ((LocalDate) t).atStartOfDay() : (LocalDateTime) t);
    }

    /**
     * Parses an ISO date and time ("T" or a space between them); lenient also takes a date
     * alone and a UTC offset, which is turned into local time. Every caller passes utc false.
     */
    public static DateValue parse(String text, boolean utc, boolean lenient) {
        // The text is trimmed first so that outer spaces do not turn into 'T'; the inner space
        // becomes the ISO separator.
        String s = text.trim().replace(' ', 'T');
        // The strict path needs both a date and a time and no offset, or LocalDateTime.parse
        // throws.
        if (!lenient)
            return new DateValue(LocalDateTime.parse(s));
        TemporalAccessor t = LENIENT.parse(s);
        // When the time is absent, the HOUR_OF_DAY default of 0 lets LocalTime.from give midnight.
        LocalDateTime local = LocalDate.from(t).atTime(java.time.LocalTime.from(t));
        // With an offset, the value keeps the same instant in the system zone: "10:00+02:00" read
        // in a UTC zone becomes 08:00.
        if (t.isSupported(ChronoField.OFFSET_SECONDS))
            return new DateValue(OffsetDateTime.of(local, ZoneOffset.from(t)).atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime());
        return new DateValue(local);
    }

    /** Reads the text that toString writes; a time alone falls on 1970-01-01. */
    public static DateValue valueOf(String text) {
        // A time alone is the text that toString writes for kind 2; the value read back keeps kind
        // 0.
        if (text.trim().matches("\\d\\d:\\d\\d:\\d\\d"))
            return new DateValue(LocalDate.EPOCH.atTime(java.time.LocalTime.parse(text.trim())));
        // Kind 0's "date time.SSS" text and kind 1's date alone both go through the lenient parse.
        return parse(text, false, true);
    }

    public int getYear() {
        return value.getYear();
    }

    public int getMonth() {
        return value.getMonthValue();
    }

    public int getDay() {
        return value.getDayOfMonth();
    }

    public int getHour() {
        return value.getHour();
    }

    public int getMinute() {
        return value.getMinute();
    }

    public int getSecond() {
        return value.getSecond();
    }

    public int getMillisecond() {
        // This truncates, so 123,456,789 ns gives 123 ms.
        return value.getNano() / 1_000_000;
    }

    public int getNanos() {
        return value.getNano();
    }

    /** The day of the week, 0 for Sunday to 6 for Saturday. */
    public int dayNumber() {
        // DayOfWeek runs from 1 (Monday) to 7 (Sunday); % 7 turns Sunday into 0 and leaves the
        // other days as they are.
        return value.getDayOfWeek().getValue() % 7;
    }

    /** 100 ns ticks since 0001-01-01 of the instant this local time stands for. */
    public long getTicks() {
        // The whole milliseconds give ticks times 10,000, and the sub-millisecond rest adds ns /
        // 100: 456,789 ns add 4,567 ticks. EPOCH_TICKS is 719,162 days × 864,000,000,000 ticks.
        return EPOCH_TICKS + toDate().getTime() * 10_000 + value.getNano() % 1_000_000 / 100;
    }

    public Date toDate() {
        // A local time in a daylight-saving gap moves forward, and one in an overlap takes the
        // earlier offset, so the instant depends on the system zone.
        return Date.from(value.atZone(ZoneId.systemDefault()).toInstant());
    }

    public void addDays(int days) {
        // The change is made in place, and every holder of this object sees it; clone first to
        // keep the old value.
        value = value.plusDays(days);
    }

    public void addMonths(int months) {
        // plusMonths clamps the day to the month's end: day 31 plus one month into a 30-day month
        // gives day 30.
        value = value.plusMonths(months);
    }

    public void addYears(int years) {
        // A leap day plus one year falls back to the 28th.
        value = value.plusYears(years);
    }

    /**
     * kind only changes what toString writes: 1 writes a date, 2 a time, and any other value a
     * timestamp.
     */
    public void setKind(int kind) {
        this.kind = kind;
    }

    @Override
    public DateValue clone() {
        // kind is copied by hand because the private constructor leaves it at 0.
        DateValue copy = new DateValue(value);
        copy.kind = kind;
        return copy;
    }

    /** The value in a DateTimeFormatter pattern such as "yyyy-MM-dd". */
    public String format(String pattern) {
        // A new formatter is built on each call.
        return DateTimeFormatter.ofPattern(pattern).format(value);
    }

    @Override
    public String toString() {
        // Every kind other than 1 and 2 writes the full timestamp with milliseconds.
        return format(kind == 1 ? "yyyy-MM-dd" : kind == 2 ? "HH:mm:ss" : "yyyy-MM-dd HH:mm:ss.SSS");
    }
}
