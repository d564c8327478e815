/*
 * Stand-in for Firebase's FirebaseDatabase, whose SDK isn't served here: one in-memory database
 * for the process, with the reads, writes and listeners that the app and FirebaseUI call.
 */
package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Unlike Firebase, the data lives only in memory, with no server or disk, so nothing survives a
 * new application object.
 */
public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /** The application that the data belongs to: a new one, as in a new process, starts empty. */
    private final Application application;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();
    /** Never changed in place: a write builds new maps along its path, so snapshots stay as read. */
    private Object root;

    private FirebaseDatabase(Application application) {
        this.application = application;
    }

    public static synchronized FirebaseDatabase getInstance() {
        Application application = ActivityThread.currentApplication();
        // A new Application, as Robolectric makes for each test, gets a new empty database;
        // Firebase keeps one instance per app.
        if (instance == null || instance.application != application) {
            instance = new FirebaseDatabase(application);
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return new DatabaseReference(this, String.join("/", segments));
    }

    Object read(String path) {
        Object node = root;
        for (String segment : segments(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        }
        return node;
    }

    void write(String path, Object value) {
        root = replace(root, segments(path), 0, toData(value));
        for (Registration registration : new ArrayList<>(registrations)) {
            Object now = registration.query.read();
            if (!Objects.equals(now, registration.last)) {
                deliver(registration, registration.last, now);
                registration.last = now;
            }
        }
    }

    /**
     * Listeners here never get onCancelled, since nothing can refuse a read, unlike Firebase,
     * where security rules can cancel one.
     */
    void listen(Query query, Object listener, Class<?> kind) {
        Registration registration = new Registration(query, listener, kind);
        registrations.add(registration);
        deliver(registration, null, registration.last);
    }

    void listenOnce(Query query, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(query.getRef(), query.read());
        mainThread.post(() -> listener.onDataChange(snapshot));
    }

    void stopListening(Object listener, Class<?> kind) {
        registrations.removeIf(registration -> registration.listener == listener && registration.kind == kind);
    }

    /** Posts the events that take a listener from the data it had to the data now. */
    private void deliver(Registration registration, Object before, Object now) {
        DatabaseReference ref = registration.query.getRef();
        if (registration.kind == ValueEventListener.class) {
            DataSnapshot snapshot = new DataSnapshot(ref, now);
            post(registration, () -> ((ValueEventListener) registration.listener).onDataChange(snapshot));
            return;
        }
        ChildEventListener listener = (ChildEventListener) registration.listener;
        Map<String, Object> old = children(before);
        Map<String, Object> current = children(now);
        // The order that the listener holds, brought into the new order one child at a time.
        List<String> order = new ArrayList<>(old.keySet());
        for (Map.Entry<String, Object> child : old.entrySet()) {
            if (!current.containsKey(child.getKey())) {
                order.remove(child.getKey());
                DataSnapshot snapshot = new DataSnapshot(ref.child(child.getKey()), child.getValue());
                post(registration, () -> listener.onChildRemoved(snapshot));
            }
        }
        String previous = null;
        int index = 0;
        for (Map.Entry<String, Object> child : current.entrySet()) {
            String key = child.getKey();
            String previousKey = previous;
            DataSnapshot snapshot = new DataSnapshot(ref.child(key), child.getValue());
            int at = order.indexOf(key);
            if (at < 0) {
                order.add(index, key);
                post(registration, () -> listener.onChildAdded(snapshot, previousKey));
            } else {
                if (!child.getValue().equals(old.get(key))) {
                    post(registration, () -> listener.onChildChanged(snapshot, previousKey));
                }
                if (at != index) {
                    order.add(index, order.remove(at));
                    post(registration, () -> listener.onChildMoved(snapshot, previousKey));
                }
            }
            previous = key;
            index++;
        }
    }

    /** Events arrive on the main thread after the call that caused them, and none after removal. */
    private void post(Registration registration, Runnable event) {
        mainThread.post(() -> {
            if (registrations.contains(registration)) {
                event.run();
            }
        });
    }

    private static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.<String, Object>emptyMap();
    }

    private static Object replace(Object node, String[] path, int depth, Object value) {
        if (depth == path.length) {
            return value;
        }
        Map<String, Object> copy = new TreeMap<>(children(node));
        Object child = replace(copy.get(path[depth]), path, depth + 1, value);
        if (child == null) {
            copy.remove(path[depth]);
        } else {
            copy.put(path[depth], child);
        }
        return copy.isEmpty() ? null : copy;
    }

    /** Strings, booleans and numbers are kept; maps and objects' public fields become children. */
    private static Object toData(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        Map<String, Object> node = new TreeMap<>();
        try {
            if (value instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    node.put(entry.getKey().toString(), toData(entry.getValue()));
                }
            } else {
                // Only public fields are read, unlike Firebase, which also maps getters and stores
                // a List's items under keys 0, 1, 2 and so on; a List here has no such fields and
                // is stored as null, removing the data.
                for (Field field : value.getClass().getFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        node.put(field.getName(), toData(field.get(value)));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new DatabaseException("Cannot store " + value.getClass().getName(), e);
        }
        node.values().removeAll(Collections.singleton(null));
        return node.isEmpty() ? null : node;
    }

    private static class Registration {
        final Query query;
        final Object listener;
        /** ValueEventListener or ChildEventListener: one object may be both. */
        final Class<?> kind;
        /** The data under the query as the listener last heard of it. */
        Object last;

        Registration(Query query, Object listener, Class<?> kind) {
            this.query = query;
            this.listener = listener;
            this.kind = kind;
            this.last = query.read();
        }
    }
}
