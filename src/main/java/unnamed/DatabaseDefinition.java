/*
 * SQLiteOpenHelper that registers one ModelAdapter per table and migrations keyed by version in a
 * TreeMap, so they run in ascending order. onCreate runs every adapter's creation SQL, then all
 * migrations above version 1. onUpgrade runs the migrations above the old version.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The local database "MyDataBase": its tables (one adapter each) and the migrations of
 * {@link DbDefinitions} by version. A new database gets the first version's tables and then
 * every migration; an older one gets the migrations above its version.
 */
public class DatabaseDefinition extends SQLiteOpenHelper {

    public static final String NAME = "MyDataBase";
    /**
     * Raising this number makes Android call onUpgrade on an existing database.
     */
    private static final int VERSION = 3;

    private final List<ModelAdapter<?>> adapters = new ArrayList<>();
    private final TreeMap<Integer, List<Migration>> migrations = new TreeMap<>();

    public DatabaseDefinition(Context context) {
        super(context, NAME, null, VERSION);
        adapters.add(new ExamProperties(this));
        adapters.add(new AnswerProperties(this));
        adapters.add(new FavoriteProperties(this));
        adapters.add(new WeekStat_Table(this));
        adapters.add(new BookDao(this));
        adapters.add(new TopicQuestionDao(this));
        adapters.add(new TopicAnswerDao(this));
        adapters.add(new CallAnswerDao(this));
        addMigration(2, new DbDefinitions.AnswerTable(AnswerStatus.class));
        addMigration(2, new DbDefinitions.ExamMigration());
        addMigration(3, new DbDefinitions.ObjectIdTable(AnswerStatus.class));
    }

    private void addMigration(int version, Migration migration) {
        // Several migrations may share a version; they run in the order they were added.
        if (!migrations.containsKey(version)) {
            migrations.put(version, new ArrayList<Migration>());
        }
        migrations.get(version).add(migration);
    }

    public List<ModelAdapter<?>> getModelAdapters() {
        return adapters;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (ModelAdapter<?> adapter : adapters) {
            db.execSQL(adapter.getCreationQuery());
        }
        // Starting from 1 means a new install also runs the version 2 and 3 migrations on top of
        // the freshly created tables.
        migrate(db, 1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // newVersion is not used. From version 1, both version 2 migrations run and then the
        // version 3 one; from version 2, only the version 3 migration runs.
        migrate(db, oldVersion);
    }

    private void migrate(SQLiteDatabase db, int fromVersion) {
        // tailMap with false excludes fromVersion itself.
        for (Map.Entry<Integer, List<Migration>> entry : migrations.tailMap(fromVersion, false).entrySet()) {
            for (Migration migration : entry.getValue()) {
                migration.migrate(db);
            }
        }
    }
}
