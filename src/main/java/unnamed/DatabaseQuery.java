/*
 * Assembles one SQL statement as text from chained calls and runs it through the writable database
 * of the model's adapter. A factory picks the leading verb, from() fixes the table and the result
 * type, and where(), and(), groupBy(), orderBy() and limit() fill the clauses. getQuery() joins
 * the pieces in a fixed order. Every run passes the shared condition's arguments beside that text.
 * from() must come before getQuery() or any run, because the adapter, the table name and the
 * database are all looked up from the stored class. Each builder method changes this instance and
 * returns it.
 */
package unnamed;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds and runs a SELECT, SELECT COUNT or DELETE on a model's table; values go in as bind
 * arguments.
 */
public class DatabaseQuery<T> {

    /**
     * Leading SQL text chosen by the factory, such as "SELECT *" or "DELETE"; getQuery() writes "
     * FROM " and the table name right after it.
     */
    private final String action;
    private Class<?> table;
    /**
     * Holds every condition added. Its text goes into getQuery() and its getArgs() go out as bind
     * arguments on each run, so the two must stay in step.
     */
    private final Condition where = Condition.clause();
    /**
     * The clause fields start empty so getQuery() can join them without checks; each setter
     * replaces its clause rather than adding to it.
     */
    private String groupBy = "";
    private String orderBy = "";
    private String limit = "";

    private DatabaseQuery(String action) {
        this.action = action;
    }

    public static DatabaseQuery<Object> select() {
        return new DatabaseQuery<>("SELECT *");
    }

    public static DatabaseQuery<Object> selectCount() {
        return new DatabaseQuery<>("SELECT COUNT(*)");
    }

    public static DatabaseQuery<Object> delete() {
        return new DatabaseQuery<>("DELETE");
    }

    public static <M> DatabaseQuery<M> deleteFrom(Class<M> table) {
        return delete().from(table);
    }

    /**
     * Re-types this same instance for the model class; no copy is made, so earlier where() calls
     * are kept.
     */
    @SuppressWarnings("unchecked")
    public <M> DatabaseQuery<M> from(Class<M> table) {
        this.table = table;
        return (DatabaseQuery<M>) this;
    }

    public DatabaseQuery<T> where(Condition... conditions) {
        // Every condition is joined with AND, both here and in and(); there is no way to add an OR
        // at this level.
        for (Condition condition : conditions) {
            where.and(condition);
        }
        return this;
    }

    public DatabaseQuery<T> and(Condition condition) {
        where.and(condition);
        return this;
    }

    /**
     * Names are backquoted and comma-joined: columns year and num give " GROUP BY `year`,`num`".
     */
    public DatabaseQuery<T> groupBy(Property<?>... columns) {
        StringBuilder names = new StringBuilder();
        for (Property<?> column : columns) {
            names.append(names.length() > 0 ? ",`" : "`").append(column.getName()).append('`');
        }
        groupBy = " GROUP BY " + names;
        return this;
    }

    public DatabaseQuery<T> orderBy(Property<?> column, boolean ascending) {
        // Only one sort column is kept; orderBy(num, false) gives " ORDER BY `num` DESC" and
        // replaces any earlier ordering.
        orderBy = " ORDER BY `" + column.getName() + (ascending ? "` ASC" : "` DESC");
        return this;
    }

    public DatabaseQuery<T> limit(int count) {
        limit = " LIMIT " + count;
        return this;
    }

    public DatabaseQuery<T> build() {
        return this;
    }

    @SuppressWarnings("unchecked")
    private ModelAdapter<T> adapter() {
        return (ModelAdapter<T>) FlowManager.getModelAdapter(table);
    }

    private SQLiteDatabase database() {
        return adapter().getDatabase().getWritableDatabase();
    }

    /**
     * With table `exam`, orderBy(id, true) and limit(5), this gives "SELECT * FROM `exam` WHERE "
     * plus the condition text, then " ORDER BY `_id` ASC LIMIT 5". The WHERE part is left out
     * while no condition is set.
     */
    public String getQuery() {
        return action + " FROM " + adapter().getTableName() + (where.isEmpty() ? "" : " WHERE " + where)
                + groupBy + orderBy + limit;
    }

    public List<T> queryList() {
        List<T> models = new ArrayList<>();
        // The query text and its arguments travel together here; CursorWrapper supplies the
        // by-name getters that loadFromCursor uses.
        CursorWrapper cursor = CursorWrapper.wrap(database().rawQuery(getQuery(), where.getArgs()));
        try {
            while (cursor.moveToNext()) {
                // Each row gets a fresh instance from the adapter, so the list never holds one
                // object twice.
                T model = adapter().newInstance();
                adapter().loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            // Closing in finally releases the cursor even when loading a row throws.
            cursor.close();
        }
        return models;
    }

    public T querySingle() {
        // Sets LIMIT 1 on this instance itself, so the limit stays in later getQuery() calls on
        // the same object.
        limit(1);
        List<T> models = queryList();
        // With no matching row the result is null, not an exception.
        return models.isEmpty() ? null : models.get(0);
    }

    public long count() {
        // Returns the first column of the first row, which suits a query built by selectCount().
        return DatabaseUtils.longForQuery(database(), getQuery(), where.getArgs());
    }

    public boolean execute() {
        return execute(database());
    }

    /**
     * Runs the statement; true when it changed at least one row.
     */
    public boolean execute(SQLiteDatabase database) {
        SQLiteStatement statement = database.compileStatement(getQuery());
        try {
            statement.bindAllArgsAsStrings(where.getArgs());
            // Returns false when no row matched; the statement is closed in finally either way.
            return statement.executeUpdateDelete() > 0;
        } finally {
            statement.close();
        }
    }
}
