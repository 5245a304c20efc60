/*
 * Migration that collects column definitions from defineColumns and runs one ALTER TABLE ADD
 * COLUMN for each, on the table named by the model's adapter.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A migration that adds the columns named by defineColumns to the table of a model.
 */
public abstract class TableDefinition<T> extends Migration {

    private final Class<T> table;
    private final List<String> columns = new ArrayList<>();

    public TableDefinition(Class<T> table) {
        this.table = table;
    }

    public abstract void defineColumns();

    public void addColumn(ColumnType type, String name) {
        // The name is wrapped in backticks and followed by type.name(); a type whose name() is
        // INTEGER with the name score gives `score` INTEGER.
        columns.add("`" + name + "` " + type.name());
    }

    @Override
    public void migrate(@NonNull SQLiteDatabase database) {
        // Cleared first so a repeated migrate does not add the columns collected by an earlier
        // call a second time.
        columns.clear();
        defineColumns();
        for (String column : columns) {
            database.execSQL("ALTER TABLE " + FlowManager.getModelAdapter(table).getTableName() + " ADD COLUMN " + column);
        }
    }
}
