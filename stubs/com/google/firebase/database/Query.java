/*
 * Stand-in for Firebase's Query, over the in-memory FirebaseDatabase stand-in: children ordered
 * by a child's value as Firebase orders them, and kept from a start value on.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseDatabase database;
    final String path;
    private final String orderBy;
    private final boolean bounded;
    private final Object start;

    Query(FirebaseDatabase database, String path, String orderBy, boolean bounded, Object start) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.bounded = bounded;
        this.start = start;
    }

    public Query orderByChild(String child) {
        return new Query(database, path, child, bounded, start);
    }

    public Query startAt(String value) {
        return new Query(database, path, orderBy, true, value);
    }

    public Query startAt(boolean value) {
        return new Query(database, path, orderBy, true, value);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener, ValueEventListener.class);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listenOnce(this, listener);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.listen(this, listener, ChildEventListener.class);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.stopListening(listener, ValueEventListener.class);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.stopListening(listener, ChildEventListener.class);
    }

    /** The data at this path; its children ordered and, from startAt on, filtered. */
    @SuppressWarnings("unchecked")
    Object read() {
        Object node = database.read(path);
        if (!(node instanceof Map)) {
            return node;
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) node).entrySet());
        children.sort((a, b) -> {
            int order = compareValues(orderValue(a.getValue()), orderValue(b.getValue()));
            // Ties fall back to plain string order of keys, unlike Firebase, which puts keys that
            // parse as 32-bit integers first in numeric order.
            return order != 0 ? order : a.getKey().compareTo(b.getKey());
        });
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            if (!bounded || compareValues(orderValue(child.getValue()), start) >= 0) {
                result.put(child.getKey(), child.getValue());
            }
        }
        return result.isEmpty() ? null : result;
    }

    private Object orderValue(Object child) {
        return orderBy != null && child instanceof Map ? ((Map<?, ?>) child).get(orderBy) : null;
    }

    /** No value first, then false, true, numbers, strings, and nodes last. */
    private static int compareValues(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) {
            return rank;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a instanceof String ? ((String) a).compareTo((String) b) : 0;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 2 : 1;
        }
        return value instanceof Number ? 3 : value instanceof String ? 4 : 5;
    }
}
