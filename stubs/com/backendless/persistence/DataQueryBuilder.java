// Stand-in for the Backendless SDK's DataQueryBuilder: only the sort order ("property" or
// "property DESC") of an in-memory query.
package com.backendless.persistence;

import java.util.Comparator;
import java.util.Map;

public class DataQueryBuilder {

    private Comparator<Map> sortBy;

    public static DataQueryBuilder create() {
        return new DataQueryBuilder();
    }

    public DataQueryBuilder setSortBy(String sort) {
        String[] parts = sort.trim().split("\\s+");
        final String property = parts[0];
        final int sign = parts.length > 1 && parts[1].equalsIgnoreCase("DESC") ? -1 : 1;
        sortBy = new Comparator<Map>() {
            @Override
            public int compare(Map a, Map b) {
                Comparable x = (Comparable) a.get(property);
                Comparable y = (Comparable) b.get(property);
                // Records without the property go last in either order.
                if (x == null || y == null)
                    return x == y ? 0 : x == null ? 1 : -1;
                return sign * x.compareTo(y);
            }
        };
        return this;
    }

    public Comparator<Map> getSortBy() {
        return sortBy;
    }
}
