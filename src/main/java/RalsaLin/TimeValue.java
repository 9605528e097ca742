package RalsaLin;

import java.sql.Time;
import java.time.LocalTime;

/** A time of day. */
public class TimeValue {
    private final LocalTime value;

    public TimeValue(LocalTime value) {
        this.value = value;
    }

    public Time toTime() {
        return Time.valueOf(value);
    }
}
