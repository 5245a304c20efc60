/*
 * Stand-in for DBFlow's FlowManager (DBFlow is not served by any registry): holds the app's
 * database definition and hands out its model adapters. Only the members the app calls.
 */
package com.raizlabs.android.dbflow.config;

import java.util.HashMap;
import java.util.Map;

import unnamed.DatabaseDefinition;
import unnamed.ModelAdapter;
import unnamed.RowMapper;

public final class FlowManager {

    private static final Map<String, DatabaseDefinition> databases = new HashMap<>();
    private static final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();

    private FlowManager() {
    }

    /**
     * Registers a database and its adapters, closing one registered before under the same name.
     */
    public static synchronized void init(DatabaseDefinition database) {
        // Unlike DBFlow, whose init takes a FlowConfig and finds the generated databases itself,
        // this stub registers only the one definition handed to it.
        DatabaseDefinition old = databases.put(database.getDatabaseName(), database);
        if (old != null) {
            old.close();
        }
        for (ModelAdapter<?> adapter : database.getModelAdapters()) {
            adapters.put(adapter.getModelClass(), adapter);
        }
    }

    public static synchronized DatabaseDefinition getDatabase(String name) {
        DatabaseDefinition database = databases.get(name);
        if (database == null) {
            throw new IllegalStateException("Database " + name + " is not initialised");
        }
        return database;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) adapters.get(table);
        if (adapter == null) {
            throw new IllegalArgumentException("No table for " + table);
        }
        return adapter;
    }

    public static <T> RowMapper<T> getRowMapper(Class<T> table) {
        return getModelAdapter(table);
    }

    public static synchronized Class<?> getTableClassForName(String databaseName, String tableName) {
        for (ModelAdapter<?> adapter : getDatabase(databaseName).getModelAdapters()) {
            if (adapter.getTableName().replace("`", "").equals(tableName)) {
                return adapter.getModelClass();
            }
        }
        throw new IllegalArgumentException("No table " + tableName + " in " + databaseName);
    }
}
