package RalsaLin;

/** Base of the filters: the owner that hears errors, the encoding, and the option method. */
public class BaseFilter {
    private final Object owner;
    private String encoding = "";

    public BaseFilter(Object owner) {
        this.owner = owner;
    }

    /** Sets the encoding. */
    protected void setEncoding(String value) {
        encoding = value;
    }

    /** Reads or sets an option; the base knows "Encoding". */
    protected String handleOption(Option opt) throws XmlException {
        // Names other than Encoding fail with code 201.
        if (!opt.is("Encoding")) {
            throw new XmlException(201, "Unknown option: " + opt.getName());
        }
        if (opt.isGet()) {
            return encoding;
        }
        // A set goes through setEncoding, so an override of it sees the new value, and a set
        // returns "".
        setEncoding(opt.getValue());
        return "";
    }

    /** Reports an error to the owner when it listens for errors. */
    public void reportError(int errorType, String message) {
        if (owner instanceof ErrorListener) {
            ((ErrorListener) owner).onError(errorType, message);
        }
    }
}
