package RalsaLin;

import java.util.ArrayList;
import java.util.List;

/**
 * A table a query reads, with the criteria (WHERE conditions) that apply to it.
 */
final class QuerySource {
    private final List<String> criteria = new ArrayList<>();

    /**
     * Returns the list itself, so criteria are added through it.
     */
    List<String> getCriteria() {
        return criteria;
    }
}
