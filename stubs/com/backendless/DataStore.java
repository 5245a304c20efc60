// Stand-in for the Backendless SDK's data store of one table: keeps records as maps in memory,
// gives each new record an objectId, a "created" date and the logged-in user as "ownerId", stamps
// "updated" on every save, and answers with copies of what it holds.
package com.backendless;

import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.backendless.persistence.DataQueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DataStore {

    private final List<Map<String, Object>> records = new ArrayList<>();

    public void save(Map entity, AsyncCallback<Map> callback) {
        Map<String, Object> saved;
        synchronized (this) {
            Map<String, Object> record = find(entity.get("objectId"));
            Date now = new Date();
            if (record == null) {
                record = new HashMap<>();
                records.add(record);
                record.putAll(entity);
                record.put("created", now);
                BackendlessUser owner = Backendless.UserService.CurrentUser();
                if (owner != null)
                    record.put("ownerId", owner.getObjectId());
            } else {
                record.putAll(entity);
            }
            if (record.get("objectId") == null)
                record.put("objectId", UUID.randomUUID().toString());
            record.put("updated", now);
            saved = new HashMap<>(record);
        }
        if (callback != null)
            callback.handleResponse(saved);
    }

    public void findById(String objectId, AsyncCallback<Map> callback) {
        Map<String, Object> found;
        synchronized (this) {
            Map<String, Object> record = find(objectId);
            found = record == null ? null : new HashMap<>(record);
        }
        if (found == null)
            callback.handleFault(new BackendlessFault("1000", "Entity with the specified ID cannot be found: " + objectId));
        else
            callback.handleResponse(found);
    }

    public void find(DataQueryBuilder query, AsyncCallback<List<Map>> callback) {
        List<Map> found = new ArrayList<>();
        synchronized (this) {
            for (Map<String, Object> record : records)
                found.add(new HashMap<>(record));
        }
        // Only the query's sort order is applied, and every record comes back in one list, unlike
        // Backendless, which also applies the query's where clause and paging.
        if (query.getSortBy() != null)
            Collections.sort(found, query.getSortBy());
        callback.handleResponse(found);
    }

    private Map<String, Object> find(Object objectId) {
        if (objectId == null)
            return null;
        for (Map<String, Object> record : records) {
            if (objectId.equals(record.get("objectId")))
                return record;
        }
        return null;
    }
}
