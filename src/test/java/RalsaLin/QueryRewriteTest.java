/*
 * Runs query-rewrite steps on small hand-built inputs and checks what each one changes. The steps
 * covered are an alias rewriter over a join of nested selects, a rule that attaches table names to
 * parse nodes, a task that merges filter criteria, a processor that copies constant columns, and a
 * builder that copies each kind of query field. The `items` and `aliases` helpers build a linked
 * select list and read it back in order.
 */
package RalsaLin;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class QueryRewriteTest {

    /**
     * A single empty expression shared by every item, since these tests check only aliases.
     */
    static final SqlNode COLUMN = new SqlNode() { };

    // a select list of items with these aliases (null: none), linked in order
    static SelectItem items(SelectItem child, String... aliases) {
        // Items are built from the last alias to the first, so each new item can link to the one
        // built just before it. Only the first item gets `child`.
        SelectItem next = null;
        for (int i = aliases.length - 1; i >= 0; i--) {
            SelectItem item = SelectItem.builder(aliases[i], null, COLUMN).withChildItem(i == 0 ? child : null).build();
            // For aliases ("list", null, "b"), item 1 links to "b" with `ItemLink(item, next, 1,
            // 2, "item2")`, and item 0 links to item 1. The last item gets no link, which ends the
            // chain.
            if (next != null) item.link = new ItemLink(item, next, i, i + 1, "item" + (i + 1));
            next = item;
        }
        return next;
    }

    static List<String> aliases(SelectItem item) {
        List<String> out = new ArrayList<>();
        // The walk follows `getLink().getItem()` until an item has no link, keeping null aliases
        // so their positions show.
        for (; item != null; item = item.getLink() == null ? null : item.getLink().getItem()) out.add(item.getAlias());
        return out;
    }

    @Test
    public void anonymousAliasRewriterPrefixesAliasesThroughJoinsAndChildren() throws Exception {
        SelectQuery inner = new SelectQuery(items(null, "a"), null);
        // The left select's first item carries a child item with alias `c`, and its second
        // argument is the nested `inner` select.
        SelectQuery left = new SelectQuery(items(items(null, "c"), "list", null, "b"), inner);
        SelectQuery right = new SelectQuery(items(null, "r"), null);
        List<Exception> errors = new ArrayList<>();
        // The expectations: every non-null alias in both sides of the join, and in `inner` reached
        // through `left`, gets the "ANONYMOUSALIAS__" prefix. A null alias stays null, the child
        // item's alias `c` is left unchanged, and no error is recorded.
        new AnonymousAliasRewriter(null, errors).visitNode(new JoinQuery(left, right), new NameQualifier(), new VisitState());
        assertEquals(List.of("ANONYMOUSALIAS__a"), aliases(inner.getSelectList()));
        assertEquals(java.util.Arrays.asList("ANONYMOUSALIAS__list", null, "ANONYMOUSALIAS__b"), aliases(left.getSelectList()));
        assertEquals(List.of("ANONYMOUSALIAS__r"), aliases(right.getSelectList()));
        assertEquals("c", left.getSelectList().getChildItem().getAlias());
        assertTrue(errors.isEmpty());
    }

    @Test
    public void annotateTableNameRuleMarksTablesAndQualifiers() {
        // "Contacts c" gives the alias `c`, so "c.Name" should resolve to `Contacts` while
        // "x.Name" names no known table or alias.
        ParseNode table = new ParseNode(ParseNode.Kind.TABLE_REFERENCE, "Contacts c");
        ParseNode column = new ParseNode(ParseNode.Kind.QUALIFIED_NAME, "c.Name");
        ParseNode unknown = new ParseNode(ParseNode.Kind.QUALIFIED_NAME, "x.Name");
        // Both qualified names come before the table reference in child order, and the test still
        // expects `c` to resolve.
        ParseNode root = new ParseNode(ParseNode.Kind.OTHER, "SELECT", column, unknown, table);
        List<Exception> errors = new ArrayList<>();
        // `run` returns true when it annotates something. The unknown qualifier is reported into
        // `errors` with its text, not thrown, and its node keeps a null table name.
        assertTrue(new AnnotateTableNameRule(new QueryInfo(), errors).run(root, new RuleContext()));
        assertEquals("Contacts", table.getTableName());
        assertEquals("Contacts", column.getTableName());
        assertNull(unknown.getTableName());
        assertEquals("Unknown table or alias 'x' in x.Name", errors.get(0).getMessage());

        ParseNode plain = new ParseNode(ParseNode.Kind.OTHER, "1");
        // A tree with neither table references nor qualified names makes `run` return false.
        assertFalse(new AnnotateTableNameRule(new QueryInfo(), errors).run(new ParseNode(ParseNode.Kind.OTHER, "SELECT", plain), new RuleContext()));
    }

    @Test
    public void combineCriteriaTaskCombinesOnlySeveralCriteria() {
        CombineCriteriaTask task = new CombineCriteriaTask(new TaskContext(), new ArrayList<>());
        QuerySource source = new QuerySource();
        source.getCriteria().add("a = 1");
        ExecutionResult result = new ExecutionResult();
        // With a single criterion nothing is combined: `run` returns false and the result's
        // criteria stay null.
        assertFalse(task.run(source, result));
        assertNull(result.getCriteria());
        source.getCriteria().add("b > 2");
        // With two criteria, each is wrapped in parentheses and joined by AND. The source's list
        // is then replaced by that single combined string.
        assertTrue(task.run(source, result));
        assertEquals("(a = 1) AND (b > 2)", result.getCriteria());
        assertEquals(List.of("(a = 1) AND (b > 2)"), source.getCriteria());
    }

    @Test
    public void constantColumnProcessorCopiesConstantsOfTableDefinitions() {
        ConstantColumnProcessor processor = new ConstantColumnProcessor(new SourceInfo(), new ArrayList<>());
        TableDefinition table = new TableDefinition();
        table.getConstantColumns().put("TaxType", "tax_group");
        table.getConstantColumns().put("Id", 1);
        TargetTable target = new TargetTable();
        target.put("Id", 7);
        // `TaxType` is copied into the target, while `Id` keeps the target's 7 rather than the
        // definition's 1. `run` returns true.
        assertTrue(processor.run(table, target));
        assertEquals("tax_group", target.get("TaxType"));
        assertEquals(7, target.get("Id"));
        // A plain `TableInfo` makes `run` return false.
        assertFalse(processor.run(new TableInfo(), target));
    }

    static QueryField copy(QueryField source, String alias) {
        QueryFieldBuilder builder = new QueryFieldBuilder().setSource(source);
        // With a null alias, `setAlias` is not called, so the builder copies the source's own
        // alias handling.
        return alias == null ? builder.build() : builder.setAlias(alias).build();
    }

    @Test
    public void queryFieldBuilderCopiesEachKindWithOrWithoutAlias() {
        ColumnField column = new ColumnField("Id", "c", "Contacts", true, "dbo", true);
        // Copying with an alias keeps the name, table, owner and key flag of the source column and
        // sets the alias to `x`.
        ColumnField col = (ColumnField) copy(column, "x");
        assertEquals(List.of("Id", "x", "Contacts", "dbo"), List.of(col.getName(), col.getAlias(), col.getTable(), col.getOwner()));
        assertTrue(col.hasAlias() && col.isKey());
        // Copying without an alias gives a new object with no alias, but the key flag is kept.
        col = (ColumnField) copy(column, null);
        assertTrue(col.getAlias() == null && !col.hasAlias() && col.isKey() && col != column);
        ColumnField plain = new ColumnField("Id", "Contacts", "dbo", false);
        // A column that already has no alias and no key flag is returned as the very same
        // instance.
        assertSame(plain, copy(plain, null));
        // `setAliasWithFlag(..., false)` stores the alias while `hasAlias` stays false.
        QueryField hidden = new QueryFieldBuilder().setSource(plain).setAliasWithFlag("y", false).build();
        assertTrue(hidden.getAlias().equals("y") && !hidden.hasAlias());

        SimpleField simple = (SimpleField) copy(new SimpleField("Name", "n", "Contacts", true, "dbo"), "z");
        assertTrue(simple.getClass() == SimpleField.class && simple.getAlias().equals("z") && simple.getTable().equals("Contacts"));
        assertNull(copy(simple, null).getAlias());

        QueryField ref = copy(new ReferenceField("r", column, true), "s");
        // For a reference field the alias becomes its name. Copying again without an alias keeps
        // the name `s` but clears `hasAlias`, and both copies share the same referenced column.
        assertTrue(ref.getName().equals("s") && ref.hasAlias() && ref.getValue() == column);
        ref = copy(ref, null);
        assertTrue(ref.getName().equals("s") && !ref.hasAlias() && ref.getValue() == column);

        NullField nul = new NullField(FieldType.STRING);
        // A target type replaces the null field's type; without one, the copy keeps `STRING`.
        assertEquals(FieldType.INTEGER, new QueryFieldBuilder().setSource(nul).setTargetType(FieldType.INTEGER).build().getType());
        assertEquals(FieldType.STRING, copy(nul, null).getType());

        // The target type wins over the source's `DECIMAL`. A later copy without an alias keeps
        // `INTEGER` and drops `p`.
        QueryField typed = new QueryFieldBuilder().setSource(new TypedField(FieldType.DECIMAL, "Price")).setAlias("p").setTargetType(FieldType.INTEGER).build();
        assertTrue(typed.getType() == FieldType.INTEGER && typed.getName().equals("Price") && typed.getAlias().equals("p"));
        typed = copy(typed, null);
        assertTrue(typed.getType() == FieldType.INTEGER && typed.getAlias() == null);

        DateResult start = new DateResult(DataType.DATETIME, "2024-01-01 00:00:00");
        QueryField constant = copy(new ConstantField("start", start), "from");
        // The copied constant shares the same `DateResult` instance rather than a copy.
        assertTrue(constant.getAlias().equals("from") && constant.getValue() == start);
        assertNull(copy(constant, null).getAlias());

        FunctionField fn = (FunctionField) copy(new FunctionField("COUNT", "n", List.of(column), FieldType.INTEGER, true), "total");
        // A function copy keeps `DISTINCT`, the argument objects themselves and the return type.
        assertTrue(fn.getAlias().equals("total") && fn.isDistinct() && fn.getArguments().get(0) == column && fn.getReturnType() == FieldType.INTEGER);
        assertNull(copy(fn, null).getAlias());
    }
}
