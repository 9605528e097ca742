package RalsaLin;

/** A component's settings: the document it works on and the handler of its errors. */
public class Settings {
    public ErrorHandler errorHandler;
    /**
     * Created up front, so document is not null until replaced; errorHandler is null until set.
     */
    public Document document = new Document();

    public interface ErrorHandler {
        void handle(String documentName, String error, String info);
    }

    public static class Document {
        public String name;
    }
}
