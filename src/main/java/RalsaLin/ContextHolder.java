/*
 * Keeps the Settings passed to its constructor in a private field.
 */
package RalsaLin;

public class ContextHolder {
    private Settings context = null;

    /**
     * Creates an instance.
     */
    public ContextHolder(Settings context) {
        this.context = context;
    }
}
