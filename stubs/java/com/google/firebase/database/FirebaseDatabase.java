// Replacement for the Firebase Realtime Database (not served): one tree of values held in this
// process. References read and write it, value listeners hear changes on the main thread, and
// transactions update a node atomically.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private final Map<String, Object> root = new LinkedHashMap<>();
    private final Map<ValueEventListener, String> listeners = new LinkedHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    synchronized Object read(String path) {
        Object node = root;
        for (String key : segments(path)) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return copy(node);
    }

    /** Writes a value (null removes the node), then tells the listeners whose value changed. */
    @SuppressWarnings("unchecked")
    synchronized void write(String path, Object value) {
        Map<ValueEventListener, Object> before = new HashMap<>();
        for (Map.Entry<ValueEventListener, String> e : listeners.entrySet()) {
            before.put(e.getKey(), read(e.getValue()));
        }
        String[] keys = segments(path);
        if (keys.length == 0) {
            Object normalized = normalize(value);
            root.clear();
            if (normalized instanceof Map) root.putAll((Map<String, Object>) normalized);
        } else {
            Map<String, Object> node = root;
            for (int i = 0; i < keys.length - 1; i++) {
                Object child = node.get(keys[i]);
                if (!(child instanceof Map)) {
                    if (value == null) return;
                    child = new LinkedHashMap<String, Object>();
                    node.put(keys[i], child);
                }
                node = (Map<String, Object>) child;
            }
            Object normalized = normalize(value);
            if (normalized == null) node.remove(keys[keys.length - 1]);
            else node.put(keys[keys.length - 1], normalized);
        }
        for (Map.Entry<ValueEventListener, String> e : listeners.entrySet()) {
            Object now = read(e.getValue());
            if (!Objects.equals(before.get(e.getKey()), now)) {
                deliver(e.getKey(), now);
            }
        }
    }

    synchronized void addListener(String path, ValueEventListener listener) {
        listeners.put(listener, path);
        deliver(listener, read(path));
    }

    synchronized void removeListener(ValueEventListener listener) {
        listeners.remove(listener);
    }

    private void deliver(ValueEventListener listener, Object value) {
        DataSnapshot snapshot = new DataSnapshot(value);
        main.post(() -> listener.onDataChange(snapshot));
    }

    void post(Runnable r) {
        main.post(r);
    }

    /** Stores numbers as Long or Double and maps as ordered maps, like the server does. */
    @SuppressWarnings("unchecked")
    static Object normalize(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) return ((Float) value).doubleValue();
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                Object v = normalize(e.getValue());
                if (v != null) out.put(e.getKey(), v);
            }
            return out.isEmpty() ? null : out;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    static Object copy(Object value) {
        if (!(value instanceof Map)) return value;
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
            out.put(e.getKey(), copy(e.getValue()));
        }
        return out;
    }

    /** Reads a stored value as the class the caller asks for. */
    @SuppressWarnings("unchecked")
    static <T> T convert(Object value, Class<T> type) {
        if (value == null) return null;
        if ((type == Integer.class || type == int.class) && value instanceof Number) {
            return (T) Integer.valueOf(((Number) value).intValue());
        }
        if ((type == Long.class || type == long.class) && value instanceof Number) {
            return (T) Long.valueOf(((Number) value).longValue());
        }
        if ((type == Double.class || type == double.class) && value instanceof Number) {
            return (T) Double.valueOf(((Number) value).doubleValue());
        }
        if (type == boolean.class && value instanceof Boolean) return (T) value;
        if (type.isInstance(value)) return (T) value;
        throw new IllegalArgumentException("Failed to convert value of type " + value.getClass().getName()
                + " to " + type.getName());
    }
}
