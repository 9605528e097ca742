package RalsaLin;

import java.time.LocalDateTime;

/** Turns java.time values into DateValue. */
class DateConversions {
    /** Keeps the nanoseconds: DateValue reads LocalDateTime's ISO text exactly. */
    static DateValue fromLocalDateTime(LocalDateTime value) {
        // The text is read strictly because LocalDateTime.toString never writes an offset or a
        // date alone.
        return DateValue.parse(value.toString(), false, false);
    }
}
