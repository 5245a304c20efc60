/*
 * Base type for one schema step: a subclass changes the open database passed to migrate.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

/**
 * One step of the local database's schema history, run by {@link DatabaseDefinition}.
 */
public abstract class Migration {
    public abstract void migrate(@NonNull SQLiteDatabase database);
}
