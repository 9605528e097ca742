package RalsaLin;

/** A range of sizes in bits: min to max in steps of step. */
public class SizeRange {
    private final int min;
    private final int max;
    private final int step;

    public SizeRange(int min, int max, int step) {
        this.min = min;
        this.max = max;
        this.step = step;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getStep() {
        return step;
    }
}
