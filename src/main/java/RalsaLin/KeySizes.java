package RalsaLin;

/** The key or block sizes in bits that a symmetric cipher allows (skip 0: only min). */
public class KeySizes extends SizeRange {
    /**
     * Sizes are in bits; skip is the step between allowed sizes.
     */
    public KeySizes(int min, int max, int skip) {
        super(min, max, skip);
    }
}
