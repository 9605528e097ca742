/*
 * Holds one mutable criteria string, which is null until setCriteria is called.
 */
package RalsaLin;

final class ExecutionResult {
    private String criteria;

    String getCriteria() {
        return criteria;
    }

    void setCriteria(String criteria) {
        this.criteria = criteria;
    }
}
