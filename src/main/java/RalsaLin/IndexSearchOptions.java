package RalsaLin;

/** What an index search asks for: unique indexes only (the default) or all. */
public class IndexSearchOptions {
    private boolean unique = true;

    public boolean isUnique() {
        return unique;
    }

    public void setUnique(boolean unique) {
        this.unique = unique;
    }
}
