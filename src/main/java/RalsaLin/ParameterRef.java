package RalsaLin;

/** A statement parameter: getName() is the name of the column it stands for. */
public class ParameterRef {
    private final String name;

    public ParameterRef(String name) {
        this.name = name;
    }

    /**
     * The column the parameter stands for, as given.
     */
    public String getName() {
        return name;
    }
}
