/*
 * Links a model class to its table's SQL and binding code, and builds the shared save, exists and
 * delete from those abstract parts. save first calls exists, which counts the rows matching
 * getPrimaryConditionClause. It then compiles either the update or the insert SQL, lets the
 * subclass bind the values, runs the statement and closes it. Each subclass's query strings and
 * bind methods must list the columns in the same order.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * Maps one model class to its table: its SQL, how values are bound and read back, and the
 * save, exists and delete that every model shares.
 */
public abstract class ModelAdapter<T> implements RowMapper<T> {

    private final DatabaseDefinition database;

    public ModelAdapter(DatabaseDefinition database) {
        this.database = database;
    }

    public DatabaseDefinition getDatabase() {
        return database;
    }

    public abstract T newInstance();

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract String getCreationQuery();

    public abstract String getInsertStatementQuery();

    public abstract String getUpdateStatementQuery();

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int offset);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract Condition getPrimaryConditionClause(T model);

    /**
     * Tables whose key SQLite assigns give the new row id back to the model here.
     */
    public void updateAutoIncrement(T model, long id) {
    }

    public ConflictAction getInsertOnConflictAction() {
        return ConflictAction.ABORT;
    }

    public ConflictAction getUpdateOnConflictAction() {
        return ConflictAction.ABORT;
    }

    /**
     * True when at least one row matches the model's primary-key condition.
     */
    public boolean exists(T model) {
        return DatabaseQuery.selectCount().from(getModelClass()).where(getPrimaryConditionClause(model)).count() > 0;
    }

    /**
     * Updates the row when its key is stored, inserts it otherwise. A broken constraint throws.
     */
    public boolean save(T model) {
        // This one count decides which SQL is compiled and which bind method runs.
        boolean exists = exists(model);
        SQLiteStatement statement = database.getWritableDatabase()
                .compileStatement(exists ? getUpdateStatementQuery() : getInsertStatementQuery());
        try {
            if (exists) {
                bindToUpdateStatement(new DatabaseStatement(statement), model);
                // The update counts as saved only if at least one row changed.
                return statement.executeUpdateDelete() > 0;
            }
            bindToInsertStatement(new DatabaseStatement(statement), model, 0);
            // executeInsert gives the new row id, or -1 when no row was added.
            long id = statement.executeInsert();
            updateAutoIncrement(model, id);
            // A -1 from the insert makes save return false, but updateAutoIncrement has already
            // received that -1.
            return id >= 0;
        } finally {
            // The statement is closed in finally, so it is released even when binding throws or a
            // constraint is broken.
            statement.close();
        }
    }

    /**
     * Runs against the database passed in, not the one held by this adapter.
     */
    public boolean deleteModel(T model, SQLiteDatabase database) {
        return DatabaseQuery.delete().from(getModelClass()).where(getPrimaryConditionClause(model)).execute(database);
    }
}
