package RalsaLin;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds the API endpoint of a statement on a table: the record's conditions go through
 * addCondition and its ORDER BY terms through addOrderBy (the subclass turns them into URL or
 * body parameters), prepare builds the query, and getEndpoint is the path with its query string.
 */
public abstract class ServiceQueryBuilder {
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([^}]*)\\}");
    protected final TableInfo table;
    protected final MetadataStore columns;
    protected final Hashtable<String, FilterParam> urlParams = new Hashtable<String, FilterParam>();
    protected final Hashtable<String, FilterParam> bodyParams = new Hashtable<String, FilterParam>();
    protected OperationType operation = OperationType.SELECT;
    /**
     * An empty statement, so statement is not null before setRecord.
     */
    protected QueryStatement statement = new QueryStatement(null);
    protected ModuleInfo module;
    protected String query;

    public ServiceQueryBuilder(TableInfo table, MetadataStore columns) {
        this.table = table;
        this.columns = columns;
    }

    /** Takes a condition; true when it is sent to the API. */
    public abstract boolean addCondition(Operator op, Expression left, Expression right, boolean column2column) throws LoadException;

    /** Takes an ORDER BY term; true when it is sent to the API. */
    public boolean addOrderBy(OrderByTerm term) {
        return false;
    }

    /** Builds the query from the parameters gathered. */
    protected abstract void prepare() throws LoadException;

    public void setModule(ModuleInfo module) {
        this.module = module;
    }

    /**
     * Takes the record's operation and its column values (as body parameters, by normalized column
     * name), hands on each condition on a known column and each ORDER BY term.
     */
    public void setRecord(RecordData record) throws LoadException {
        // A null record keeps the defaults: SELECT, no conditions, no body parameters.
        if (record == null) return;
        operation = record.getOperation();
        statement = record.getStatement();
        // Keyed by normalized column name, so of two values for one column only one is kept.
        for (ColumnValue value : record.getValues().values())
            bodyParams.put(SchemaUtils.normalizeName(value.getColumn().getName()),
                    new FilterParam(value.getName(), value.getValue(), Operator.EQUAL, value.getColumn()));
        addConditions(statement.getRoot());
        for (OrderByTerm term : statement.getOrderBy())
            addOrderBy(term);
    }

    /**
     * Children are handed on first, depth first, then the node itself; an AND node has no column
     * and a column the store does not know is skipped.
     */
    private void addConditions(QueryNode node) throws LoadException {
        if (node == null) return;
        for (QueryNode child : node.getChildren())
            addConditions(child);
        ColumnInfo column = node.getColumn() == null ? null : columns.getColumn(node.getColumn());
        if (column != null)
            addCondition(node.getOperator(), new Expression(column, column.getName()), new Expression(null, node.getValue()), false);
    }

    /** Builds the query again, after the page or page size changed. */
    public void refresh() throws LoadException {
        // Runs prepare again; the parameters gathered so far are kept.
        prepare();
    }

    public String getEndpoint() {
        return query;
    }

    /**
     * The first of the paths whose {placeholders} the parameters all fill (by parameter name or
     * the column's internal name), filled in; the other parameters follow as name=value pairs
     * (a parameter without a name contributes its value as it is).
     *
     * @param encode URL-encode the values
     * @param appendRest add the parameters not used in the path
     * @param longestFirst prefer the path with the most placeholders
     * @param keepUnfilled use the last path even when no path is filled completely
     * @param skipEmpty leave out parameters without a value
     */
    protected String buildQuery(Hashtable<String, FilterParam> params, String[] paths, boolean encode, boolean appendRest,
            boolean longestFirst, boolean keepUnfilled, boolean skipEmpty) throws LoadException {
        String best = null;
        Hashtable<String, FilterParam> rest = null;
        int bestCount = -1;
        for (String path : paths) {
            // Each path starts from a fresh copy, so parameters taken by one path are free for the
            // next.
            Hashtable<String, FilterParam> left = new Hashtable<String, FilterParam>(params);
            StringBuffer filled = new StringBuffer();
            Matcher m = PLACEHOLDER.matcher(path.trim());
            int count = 0;
            boolean complete = true;
            while (m.find()) {
                // take removes the parameter, so it fills one placeholder at most; a repeated
                // placeholder stays unfilled.
                FilterParam p = take(left, m.group(1));
                complete &= p != null;
                // An unfilled placeholder keeps its {name} text; quoteReplacement keeps '$' and
                // '\' in values from being read as group references.
                m.appendReplacement(filled, Matcher.quoteReplacement(p == null ? m.group() : value(p.getValue(), encode)));
                count++;
            }
            m.appendTail(filled);
            // The first complete path wins, or with longestFirst a complete one with more
            // placeholders, e.g. "/a" then "/a/{id}" with id picks "/a/{id}" only under
            // longestFirst. With keepUnfilled, any incomplete path is taken while no complete one
            // has been, so the last incomplete one is kept until a complete one replaces it.
            if ((complete && (bestCount < 0 || (longestFirst && count > bestCount))) || (keepUnfilled && !complete && bestCount < 0)) {
                best = filled.toString();
                rest = left;
                // -1 means no complete path yet, even while an incomplete one is held.
                bestCount = complete ? count : -1;
            }
        }
        // Reached when no path is complete and either keepUnfilled is off or there are no paths.
        if (best == null)
            throw ErrorFactory.create(table.getName(), "No path of {0} can be filled from the conditions given.", table.getName());
        StringBuilder sb = new StringBuilder(best);
        // rest is set together with best, so it is not null here.
        for (Map.Entry<String, FilterParam> e : appendRest ? rest.entrySet() : new Hashtable<String, FilterParam>().entrySet()) {
            FilterParam p = e.getValue();
            // Null and empty values are skipped only with skipEmpty.
            if (skipEmpty && SchemaUtils.isEmpty(p.getValue())) continue;
            // The column's other:filtername property, when set, replaces the key, e.g. key state
            // with filtername st and value ok gives "?st=ok".
            String name = e.getKey().isEmpty() ? "" : SchemaUtils.defaultIfEmpty(
                    p.getColumn() == null ? null : p.getColumn().getProperty("other:filtername"), e.getKey());
            // '?' starts the pairs unless the path already holds one. An empty name still gives
            // "=" before the value, which is never encoded.
            sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(name).append('=')
                    .append(name.isEmpty() ? p.getValue() : value(p.getValue(), encode));
        }
        return sb.toString();
    }

    private static FilterParam take(Hashtable<String, FilterParam> params, String placeholder) {
        for (Map.Entry<String, FilterParam> e : params.entrySet()) {
            ColumnInfo c = e.getValue().getColumn();
            // Matched ignoring case on the key or on the column's other:internalname property; the
            // first match in the table's iteration order is taken.
            if (e.getKey().equalsIgnoreCase(placeholder) || (c != null && placeholder.equalsIgnoreCase(c.getProperty("other:internalname"))))
                return params.remove(e.getKey());
        }
        return null;
    }

    private static String value(String value, boolean encode) {
        // Spaces become '+'.
        return encode ? URLEncoder.encode(value, StandardCharsets.UTF_8) : value;
    }
}
