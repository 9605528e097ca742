/*
 * Compiles the expression once, so a bad pattern or flag fails in the constructor; find succeeds
 * on a match anywhere in the text.
 */
package RalsaLin;

import java.util.regex.Pattern;

/** A compiled regular expression (flags as java.util.regex.Pattern's). */
public class RegexMatcher {
    private final Pattern pattern;

    public RegexMatcher(String regex, int flags) {
        pattern = Pattern.compile(regex, flags);
    }

    public boolean find(String text) {
        return pattern.matcher(text).find();
    }
}
