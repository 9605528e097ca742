/*
 * Collects an alias, an alias flag, a source field and an optional target type through chained
 * setters; build then makes a field of the same kind as the source. The order of the instanceof
 * checks in build decides which branch a field takes, and a source of any other kind comes back
 * unchanged.
 */
package RalsaLin;

/**
 * Builds a copy of a query field with an optional alias.
 */
public class QueryFieldBuilder
{
    private String alias = null;
    private boolean aliasEnabled = false;
    private QueryField source = null;
    private FieldType targetType = null;

    // set alias with enabled
    public QueryFieldBuilder setAlias(String alias)
    {
        this.alias = alias;
        this.aliasEnabled = true;
        return this;
    }

    /**
     * Unlike setAlias, this lets the caller keep an alias while marking it disabled.
     */
    public QueryFieldBuilder setAliasWithFlag(String alias, boolean aliasFlag)
    {
        this.alias = alias;
        this.aliasEnabled = aliasFlag;
        return this;
    }

    public QueryFieldBuilder setSource(QueryField source)
    {
        this.source = source;
        return this;
    }

    public QueryFieldBuilder setTargetType(FieldType targetType)
    {
        this.targetType = targetType;
        return this;
    }

    /**
     * For column, simple and reference fields there are three cases. A non-null alias gives a copy
     * carrying it. No alias, with none on the source, returns the source object itself. No alias,
     * with one on the source, gives a copy without it.
     */
    public QueryField build()
    {
        // evaluating type of creating field via derived Classes of QueryField

        if (source instanceof ColumnField)
        {
            if (alias != null)
            {
                // ColumnField is tested before SimpleField so a column source is rebuilt with its
                // key flag.
                return new ColumnField(source.getName(), alias, ((ColumnField)source).getTable(), aliasEnabled, ((ColumnField)source).getOwner(), ((ColumnField)source).isKey());
            }
            else if (!source.hasAlias())
            {
                return source;
            }
            return new ColumnField(source.getName(), ((SimpleField)source).getTable(), ((SimpleField)source).getOwner(), ((ColumnField)source).isKey());

        }
        else if (source instanceof SimpleField)
        {
            if (alias != null)
            {
                return new SimpleField(source.getName(), alias, ((SimpleField)source).getTable(), aliasEnabled, ((SimpleField)source).getOwner());
            }
            else if (!source.hasAlias())
            {
                return source;
            }
            return new SimpleField(source.getName(), ((SimpleField)source).getTable(), ((SimpleField)source).getOwner());

        }
        else if (source instanceof ReferenceField)
        {
            ReferenceField rf = (ReferenceField)source;

            if (alias != null)
            {
                // Here the alias becomes the new field's name.
                return new ReferenceField(alias, (ReferenceTarget) rf.getValue(), aliasEnabled);
            }
            else if (!source.hasAlias())
            {
                return source;
            }
            // The copy keeps the source name and has its alias flag false.
            return new ReferenceField(rf.getName(), (ReferenceTarget) rf.getValue(), false);
        }
        else if (source instanceof NullField)
        {
            // targetType, when set, replaces the source type; the alias is not used for null
            // fields.
            return new NullField(targetType != null ? targetType : source.getType());
        }
        else if (source instanceof TypedField)
        {
            if (alias != null)
            {
                return new TypedField(targetType != null ? targetType : source.getType(), source.getName(), alias, null, aliasEnabled);
            }
            return new TypedField(targetType != null ? targetType : source.getType(), source.getName());
        }
        else if (source instanceof ConstantField)
        {
            // The alias is passed even when null, and the source value is cast to DateResult.
            return new ConstantField(alias, (DateResult) source.getValue());

        }
        else if (source instanceof FunctionField)
        {
            // override alias
            FunctionField f = (FunctionField)source;
            // The alias always replaces the function's alias, null included.
            return new FunctionField(f.getName(), alias, f.getArguments(), f.getReturnType(), f.isDistinct());
        }
        return source;
    }
}
