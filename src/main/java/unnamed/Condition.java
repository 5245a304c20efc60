/*
 * Builds SQL WHERE text together with its positional bind arguments. compare makes one backquoted
 * column comparison, and and() appends another condition in parentheses, copying its arguments in
 * the same order so that placeholders and arguments stay aligned.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A WHERE clause: comparisons joined with AND, the values kept apart as bind arguments.
 */
public class Condition {

    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    public static Condition clause() {
        return new Condition();
    }

    static Condition compare(String column, String operator, Object value) {
        Condition condition = new Condition();
        condition.sql.append('`').append(column).append("` ").append(operator);
        // A Property value is written as a quoted column name with no argument, so a
        // column-to-column comparison uses no placeholder.
        if (value instanceof Property) {
            condition.sql.append(" `").append(value).append('`');
        } else {
            condition.sql.append(" ?");
            condition.args.add(toArg(value));
        }
        return condition;
    }

    /**
     * Booleans become "1" or "0", Dates become their epoch milliseconds, and anything else goes
     * through String.valueOf, so null becomes "null".
     */
    private static String toArg(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        return String.valueOf(value);
    }

    public Condition and(Condition other) {
        if (other.sql.length() > 0) {
            // For example, clause().and(a).and(b) gives "(`a` = ?) AND (`b` = ?)" with both
            // arguments in order. An empty condition is skipped.
            sql.append(sql.length() > 0 ? " AND (" : "(").append(other.sql).append(')');
            args.addAll(other.args);
        }
        return this;
    }

    public boolean isEmpty() {
        return sql.length() == 0;
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }

    @Override
    public String toString() {
        return sql.toString();
    }
}
