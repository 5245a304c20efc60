// Stand-in for the Backendless SDK's data service: the in-memory tables, one store per table name.
package com.backendless;

import java.util.HashMap;
import java.util.Map;

public class Persistence {

    private final Map<String, DataStore> tables = new HashMap<>();

    public synchronized DataStore of(String table) {
        DataStore store = tables.get(table);
        if (store == null) {
            store = new DataStore();
            tables.put(table, store);
        }
        return store;
    }
}
