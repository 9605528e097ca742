package RalsaLin;

/** How JsonPathWriter writes a value: as a string, a number, a boolean, or JSON text taken as it is. */
public enum JsonValueType {
    /**
     * JSON text is parsed and inserted as structure; strict mode rejects text that does not parse.
     */
    STRING, NUMBER, BOOLEAN, JSON
}
