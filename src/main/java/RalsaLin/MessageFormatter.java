package RalsaLin;

import java.text.MessageFormat;

/** Fills {0}, {1}... in a message. */
class MessageFormatter {
    static String b(String pattern, Object... args) {
        return MessageFormat.format(pattern, args);
    }
}
