/*
 * A QueryField for a function call that keeps its argument fields and DISTINCT flag beside the
 * inherited name, alias and type.
 */
package RalsaLin;

import java.util.List;

/**
 * A function call: its name, arguments, return type and DISTINCT flag.
 */
final class FunctionField extends QueryField {
    private final List<QueryField> arguments;
    private final boolean distinct;

    FunctionField(String name, String alias, List<QueryField> arguments, FieldType returnType, boolean distinct) {
        // The alias flag is true exactly when an alias is given, and the return type becomes the
        // field's type, which getReturnType reads back.
        super(name, alias, alias != null, returnType, null);
        this.arguments = arguments;
        this.distinct = distinct;
    }

    List<QueryField> getArguments() {
        return arguments;
    }

    FieldType getReturnType() {
        return getType();
    }

    boolean isDistinct() {
        return distinct;
    }
}
