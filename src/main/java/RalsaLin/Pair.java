/*
 * Holds two objects and an int type code that stays 0 until a subclass or same-package code calls
 * setType.
 */
package RalsaLin;

/** Two values with a type code. */
public class Pair {
    protected Object first;
    protected Object second;
    protected int type;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    protected void setType(int type) {
        this.type = type;
    }
}
