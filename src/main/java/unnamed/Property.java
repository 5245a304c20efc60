/*
 * Holds one column name and turns comparisons with a value or with another column into Condition
 * objects through Condition.compare. Only the name is passed on to those conditions.
 */
package unnamed;

/**
 * One column of a model's table, used to build the conditions of a {@link DatabaseQuery}.
 */
public class Property<T> {

    private final Class<?> table;
    private final String name;

    public Property(Class<?> table, String name) {
        this.table = table;
        this.name = name;
    }

    public Condition eq(T value) {
        return Condition.compare(name, "=", value);
    }

    /**
     * is and isNot are aliases of eq and notEq.
     */
    public Condition is(T value) {
        return eq(value);
    }

    public Condition notEq(T value) {
        return Condition.compare(name, "!=", value);
    }

    /**
     * Compares with another column of the same row.
     */
    public Condition notEq(Property<T> other) {
        return Condition.compare(name, "!=", other);
    }

    public Condition isNot(T value) {
        return notEq(value);
    }

    public String getName() {
        return name;
    }

    /**
     * Printing a Property gives the bare column name.
     */
    @Override
    public String toString() {
        return name;
    }
}
