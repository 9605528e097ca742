package RalsaLin;

/** A comparison of a WHERE condition, with its SQL symbol. */
public enum Operator {
    /**
     * LIKE and CONTAINS use words as symbols; the others use comparison signs.
     */
    EQUAL("="), LIKE("LIKE"), CONTAINS("CONTAINS"), BIGGER(">"), BIGGER_EQUAL(">="), SMALLER("<"), SMALLER_EQUAL("<=");

    private final String symbol;

    Operator(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }
}
