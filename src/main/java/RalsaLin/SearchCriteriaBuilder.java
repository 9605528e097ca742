/*
 * Turns query conditions, ordering and paging into URL parameters for a service request.
 * addCondition and addOrderBy run once per clause and fill urlParams and sortParams; column
 * metadata under "other:" properties decides which columns and operators are accepted. prepare
 * then runs once: it adds sort, paging and default date windows, moves listed body fields into the
 * URL, adds the organization id, and builds the query from urlParams. Conditions refused here
 * return false to the caller.
 */
package RalsaLin;

import java.util.Locale;

public class SearchCriteriaBuilder extends ServiceQueryBuilder
{
    /**
     * Set once any condition uses a special column, even a condition that is then refused.
     */
    private boolean hasSpecialColumn = false;
    private String organizationId;
    private String sortParams = "";
    /**
     * Defaults sent as page and per_page for SELECT.
     */
    private int perPage = 200;
    private int page = 1;
    /**
     * Joins the column name to the filter suffix, e.g. status + "_" + contains.
     */
    private final String separator = "_";
    /**
     * Counts accepted sort terms; only the first one is kept.
     */
    private int sortCount = 0;
    /* Functions that need a default start/end date parameter */
    private String pagedFunctions[] = new String[]{
            "ContactsGetMailContent",
            "ContactsGetMailContentToContacts",
            "ContactsGetMailContentFromEmails"};


    public SearchCriteriaBuilder(TableInfo table, MetadataStore metadataStore)
    {
        super(table, metadataStore);
    }

    @Override
    public boolean addCondition(Operator op, Expression leftExpr, Expression rightExpr, boolean column2column) throws LoadException
    {
        boolean supported = false;
        // Service-side name from other:internalname, falling back to the column name; the EQUAL
        // branch keys by the plain column name instead.
        String columnName = SchemaUtils.defaultIfEmpty(leftExpr.column.getProperty("other:internalname"), leftExpr.column.getName());


        if (!hasSpecialColumn && leftExpr.column.isSpecial())
        {
            hasSpecialColumn = true;
        }

        // Accepted only if the column is filterable and its supported-operators list allows op,
        // and, for SELECT or unknown operations, only if it is not excluded from select.
        supported = SchemaUtils.toBoolean(leftExpr.column.getProperty("other:filterable"), false) &&
                MetadataFactory.supportsOperator(leftExpr.column.getProperty("other:supportedoperators"), op) &&
                (!((operation == OperationType.SELECT || operation == OperationType.UNKNOWN)
                        && SchemaUtils.toBoolean(leftExpr.column.getProperty("other:excludefromselect"),
                        false)));

        if (supported)
        {
            String rightValue = rightExpr.value.toString();


            // "*" wildcards are stripped, so *abc* is sent as the column's _contains parameter
            // with value abc.
            if (op == Operator.CONTAINS && SchemaUtils.toBoolean(leftExpr.column.getProperty("other:isContainsSupported"), false))
            {
                String key = new StringBuilder().append(columnName).append(separator).append("contains").toString();
                urlParams.put(key, new FilterParam(key,
                        SchemaUtils.replace(rightExpr.value, "*", ""), Operator.EQUAL, null));
                return true;
            }

            else if (op == Operator.LIKE)
            {
                // Leading % only, e.g. %son becomes the column's _endswith parameter with value
                // son.
                if (SchemaUtils.startsWith(rightValue, "%", true) && !SchemaUtils.endsWith(rightValue, "%", true) &&
                        !SchemaUtils.contains(rightValue.substring(1), "%", true))
                {
                    String key = new StringBuilder().append(columnName).append(separator).append("endswith").toString();
                    urlParams.put(key, new FilterParam(key,
                            SchemaUtils.normalize(rightValue.substring(rightValue.indexOf('%') + 1)),
                            Operator.EQUAL, null));
                    return true;
                }

                else if (SchemaUtils.endsWith(rightValue, "%", true)
                        && !SchemaUtils.startsWith(rightValue, "%", true) &&
                        !SchemaUtils.contains(rightValue.substring(0, rightValue.lastIndexOf('%')), "%", true))
                {
                    // Trailing % only, e.g. Jo% becomes the column's _startswith parameter with
                    // value Jo.
                    String key = new StringBuilder().append(columnName).append(separator).append("startswith").toString();
                    urlParams.put(key, new FilterParam(key,
                            SchemaUtils.normalize(rightValue.substring(0, rightValue.indexOf('%'))),
                            Operator.EQUAL, null));
                    return true;
                }

                else if (SchemaUtils.endsWith(rightValue, "%", true) && SchemaUtils.startsWith
                        (rightValue, "%", true) &&
                        ((rightValue.length() - 2) == rightValue.substring(1).indexOf("%")))
                {
                    // Exactly one % at each end: for %abc% the length is 5, and the first % after
                    // index 0 sits at index 3 of the substring, which equals 5 - 2, so the value
                    // becomes abc under _contains. Any other LIKE shape falls through and returns
                    // false.
                    String key = new StringBuilder().append(columnName).append(separator).append("contains").toString();
                    urlParams.put(key, new FilterParam(key,
                            SchemaUtils.replace(rightValue, "%", ""),
                            Operator.EQUAL, null));
                    return true;
                }


            }
            else if (leftExpr.column.getDataType() == java.sql.Types.DATE &&
                    (op == Operator.BIGGER_EQUAL || op == Operator.SMALLER_EQUAL ||
                            op == Operator.BIGGER || op == Operator.SMALLER))
            {
                // The suffix depends on whether the column name contains "date": DueDate >= x
                // gives DueDate_start, while a date column named Created with > x gives
                // Created_greater_than. The value is reformatted as yyyy-MM-dd.
                String key = columnName + (SchemaUtils.contains(columnName, "date", true) ?
                        operatorSuffix(op, true) : operatorSuffix(op, false));
                DateValue dtValue = DateValue.parse(rightExpr.value, false, true);
                urlParams.put(key, new FilterParam(key,
                        dtValue.format("yyyy-MM-dd"), op, null));
                return true;
            }

            else if (op == Operator.EQUAL)
            {
                // Keyed by the lower-cased column name, using Locale.ROOT so the key does not vary
                // with the default locale; prepare looks for keys such as startdate, enddate and
                // organizationid here.
                urlParams.put(leftExpr.column.getName().toLowerCase(Locale.ROOT), new FilterParam(leftExpr.value, rightValue, op, leftExpr.column));
                this.hasSpecialColumn |= leftExpr.column.isSpecial();
                return true;
            }


        }

        // Reached for unsupported columns or operators, and for LIKE patterns that fit none of the
        // three shapes.
        return false;
    }


    @Override
    protected void prepare() throws LoadException
    {
        // The lower-cased operation name selects the table property other:<operation>, whose
        // ";"-separated list becomes the required columns.
        String operationName = MetadataFactory.getOperationName(operation).toLowerCase(Locale.ROOT);
        String[] requiredColumns = SchemaUtils.split(table.getProperty("other:" + operationName), ";");

        if (!SchemaUtils.isEmpty(sortParams))
        {
            // The sort is stored under an empty key, with the trailing comma left by addOrderBy
            // removed.
            addParam("", sortParams.substring(0, sortParams.length() - 1));
        }

        if (SchemaUtils.isEmpty(table.getProperty("other:" + operationName)))
        {
            // Raised when the table has no property for this operation; the sort parameter has
            // already been added by then.
            throw ErrorFactory.createWithCode(393220, ErrorCategory.SQL, " This Operation is not supported.");
        }

        if (SchemaUtils.equalsIgnoreCase(operationName, "SELECT"))
        {

            addParam("page", page + "");
            addParam("per_page", perPage + "");

            // Paged functions need a date window; only the case with both startdate and enddate
            // equality conditions is left alone.
            if (SchemaUtils.arrayContains(pagedFunctions, table.getName(), true))
            {

                if (urlParams.containsKey("enddate") && !urlParams.containsKey("startdate"))
                {
                    DateValue endDate = DateValue.parse(MetadataFactory.findValue(statement.getRoot(), "enddate"), false, true);
                    // With only an end date, the window starts five days earlier, e.g. an end on
                    // day 20 gives start_date on day 15.
                    endDate.addDays(-5);
                    addParam("start_date", endDate.format("yyyy-MM-dd"));
                }
                else if (urlParams.containsKey("startdate") && !urlParams.containsKey("enddate"))
                {
                    // With only a start date, the window ends today.
                    addParam("end_date", DateValue.valueOf(DateValue.now().toString()).format("yyyy-MM-dd"));
                }
                else if (!(urlParams.containsKey("startdate") && urlParams.containsKey("enddate")))
                {
                    DateValue startDate = DateValue.now();
                    // The end string is taken before addDays, which changes startDate in place;
                    // taking it after would give both ends the same day.
                    String endDate = startDate.toString();
                    startDate.addDays(-5);
                    addParam("start_date", DateValue.valueOf(startDate.toString()).format("yyyy-MM-dd"));
                    addParam("end_date", DateValue.valueOf(endDate).format("yyyy-MM-dd"));
                }
            }

        }

        else if (SchemaUtils.equalsIgnoreCase(operationName, "INSERT"))
        {
            if ((!SchemaUtils.isEmpty(table.getProperty("other:inserturlparams"))))
            {
                // Columns named in other:inserturlparams are moved from the body to the URL; names
                // not in the body are skipped.
                for (String colName : SchemaUtils.split(table.getProperty("other:inserturlparams"), ","))
                {
                    if (bodyParams.containsKey(colName))
                    {
                        urlParams.put(colName, bodyParams.get(colName));
                        bodyParams.remove(colName);
                    }
                }
            }
        }

        else if (SchemaUtils.equalsIgnoreCase(operationName, "UPDATE"))
        {
            if ((!SchemaUtils.isEmpty(table.getProperty("other:updateurlparams"))))
            {
                for (String colName : SchemaUtils.split(table.getProperty("other:updateurlparams"), ","))
                {
                    if (bodyParams.containsKey(colName))
                    {
                        urlParams.put(colName, bodyParams.get(colName));
                        bodyParams.remove(colName);
                    }
                }
            }
        }

        // Added under organization_id only when no organizationid equality condition was given.
        if (!urlParams.containsKey("organizationid") && !SchemaUtils.isEmpty(organizationId))
        {
            urlParams.put("organization_id", new FilterParam("organization_id",
                    organizationId, Operator.EQUAL,
                    new ColumnInfo("OrganizationId", "OrganizationId")));
        }


        query = buildQuery(urlParams, requiredColumns, true, true, true, false, true);
    }

    public void addParam(String key, String value)
    {
        // Adds an equality parameter whose column info uses the key as both names.
        urlParams.put(key, new FilterParam(key, value, Operator.EQUAL, new ColumnInfo(key, key)));
    }


    public boolean hasSpecialColumn()
    {
        return hasSpecialColumn;
    }

    public void setPerPage(int perPage)
    {
        this.perPage = perPage;
    }

    public void setPage(int page)
    {
        this.page = page;
    }

    public void setOrganizationId(String orgId)
    {
        organizationId = orgId;
    }

    @Override
    public boolean addOrderBy(OrderByTerm orderByTerm)
    {
        try
        {
            // A missing column or property surfaces as a RuntimeException and is caught below, so
            // the term is refused.
            boolean isOrderBy = SchemaUtils.equalsIgnoreCase(columns.getColumn(orderByTerm.getColumnName())
                    .getProperty("other:orderby"),
                    "true");
            if (!isOrderBy)
            {
                return false;
            }

            // Only one sort term is accepted; later ones return false.
            if (sortCount > 0)
            {
                return false;
            }

            // For ORDER BY Name DESC with internal name name_int this appends
            // sort_order=D&sort_column=name_int, and the trailing comma is removed in prepare.
            sortParams += ((orderByTerm.getDirection() == SortDirection.Asc)
                    ? "sort_order=A" : "sort_order=D");
            sortParams += "&sort_column=";
            sortParams += SchemaUtils.defaultIfEmpty(columns.getColumn(orderByTerm.getColumnName())
                    .getProperty("other:internalname"), orderByTerm.getColumnName());
            sortParams += ",";
            sortCount++;


            return true;
        }
        catch (RuntimeException e)
        {
            return false;
        }
    }

    /**
     * Maps a comparison to a URL suffix. Date-named columns get _after, _start, _before or _end;
     * other columns get _greater_than, _greater_equals, _less_than or _less_equals.
     */
    private String operatorSuffix(Operator op, boolean isDate)
    {
        if (op == Operator.BIGGER)
        {
            return isDate ? "_after" : "_greater_than";
        }
        else if (op == Operator.BIGGER_EQUAL)
        {
            return isDate ? "_start" : "_greater_equals";
        }
        else if (op == Operator.SMALLER)
        {
            return isDate ? "_before" : "_less_than";
        }
        else
        {
            // Any other operator also gets the less-or-equal suffix; addCondition passes only the
            // four comparisons.
            return isDate ? "_end" : "_less_equals";
        }
    }
}
