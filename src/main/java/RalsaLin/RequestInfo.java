package RalsaLin;

/** The request an operation answers (ExecutionContext is this class): the second argument of MetadataLoader.execute. */
public class RequestInfo {
}
