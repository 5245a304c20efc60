/*
 * Wraps a compiled SQLite statement so that model adapters can bind values by 1-based index. Null
 * strings and dates become SQL NULL instead of being passed on.
 */
package unnamed;

import android.database.sqlite.SQLiteStatement;

import java.util.Date;

/**
 * Binds a model's values to a compiled INSERT or UPDATE statement.
 */
public class DatabaseStatement {

    private final SQLiteStatement statement;

    public DatabaseStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    public void bindStringOrNull(int index, String value) {
        // A plain bindString is not given a null here; a null is bound as SQL NULL instead.
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    public void bindDateOrNull(int index, Date value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            // A date is stored as its epoch milliseconds from getTime().
            statement.bindLong(index, value.getTime());
        }
    }
}
