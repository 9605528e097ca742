package RalsaLin;

/** Compares SQL values: numbers by value, dates by time, other values of one class by their order. */
public class ValueComparator {
    /** Whether left is bigger than right (ComparisonType.BIGGER); null when they cannot be compared. */
    public Boolean compare(Object left, Object right, ComparisonType type) {
        int order;
        if (left instanceof Number && right instanceof Number)
            order = Double.compare(((Number) left).doubleValue(), ((Number) right).doubleValue());
        else if (left instanceof DateValue && right instanceof DateValue)
            order = Long.compare(((DateValue) left).getTicks(), ((DateValue) right).getTicks());
        else if (left instanceof Comparable && right != null && left.getClass() == right.getClass())
            order = ((Comparable<Object>) left).compareTo(right);
        else
            return null;
        return order > 0;
    }
}
