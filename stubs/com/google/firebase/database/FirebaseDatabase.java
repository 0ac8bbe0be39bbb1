// Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database):
// an in-memory JSON tree for the life of the process, started from the JSON file named by the
// system property firebase.database.seed when it is set. Listeners are called on the main Looper
// LATENCY_MS after the call or the change, as a server's answer comes after the first frame.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

@SuppressWarnings("unchecked")
public class FirebaseDatabase {

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final long LATENCY_MS = 100;
    private static FirebaseDatabase instance;

    // Keys that are whole numbers come first in numeric order, then the others in text order.
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = index(a), y = index(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null) return -1;
        if (y != null) return 1;
        return a.compareTo(b);
    };

    private Object root;
    private final List<Object[]> listeners = new ArrayList<>();
    private long pushCount;

    private FirebaseDatabase() {
        String seed = System.getProperty("firebase.database.seed");
        if (seed != null) {
            try (Reader in = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8)) {
                root = toNode(fromJson(JsonParser.parseReader(in)));
            } catch (IOException e) {
                throw new IllegalStateException("cannot read seed " + seed, e);
            }
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    synchronized String pushKey() {
        StringBuilder sb = new StringBuilder();
        long t = System.currentTimeMillis();
        for (int i = 0; i < 8; i++, t >>>= 6) sb.insert(0, PUSH_CHARS.charAt((int) (t & 63)));
        StringBuilder tail = new StringBuilder();
        long n = ++pushCount;
        // The last twelve characters encode a counter that rises by one per key, where the real
        // client fills them with random characters, so these keys are predictable.
        for (int i = 0; i < 12; i++, n >>>= 6) tail.insert(0, PUSH_CHARS.charAt((int) (n & 63)));
        return sb.append(tail).toString();
    }

    synchronized void listen(List<String> path, ValueEventListener listener, boolean keep) {
        if (keep) listeners.add(new Object[]{path, listener});
        post(path, listener, keep);
    }

    // Ends a lasting listener at the path; answers already on their way are dropped.
    synchronized void unlisten(List<String> path, ValueEventListener listener) {
        listeners.removeIf(l -> l[0].equals(path) && l[1] == listener);
    }

    private synchronized boolean listening(List<String> path, ValueEventListener listener) {
        for (Object[] l : listeners) if (l[0].equals(path) && l[1] == listener) return true;
        return false;
    }

    // Writes each path's value (null removes), then tells the listeners whose node changed.
    synchronized void write(Map<List<String>, Object> changes) {
        List<Object[]> touched = new ArrayList<>();
        for (Object[] l : listeners) {
            for (List<String> p : changes.keySet()) {
                if (prefix((List<String>) l[0], p) || prefix(p, (List<String>) l[0])) {
                    touched.add(new Object[]{l[0], l[1], copy(at(root, (List<String>) l[0]))});
                    break;
                }
            }
        }
        for (Map.Entry<List<String>, Object> c : changes.entrySet()) {
            root = put(root, c.getKey(), 0, toNode(c.getValue()));
        }
        for (Object[] t : touched) {
            if (!Objects.equals(t[2], at(root, (List<String>) t[0]))) {
                post((List<String>) t[0], (ValueEventListener) t[1], true);
            }
        }
    }

    private void post(List<String> path, ValueEventListener listener, boolean kept) {
        DataSnapshot snapshot = new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1),
                copy(at(root, path)));
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!kept || listening(path, listener)) listener.onDataChange(snapshot);
        }, LATENCY_MS);
    }

    private static boolean prefix(List<String> a, List<String> b) {
        return a.size() <= b.size() && a.equals(b.subList(0, a.size()));
    }

    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) map.putAll((Map<String, Object>) node);
        Object child = put(map.get(path.get(i)), path, i + 1, value);
        if (child == null) map.remove(path.get(i));
        else map.put(path.get(i), child);
        return map.isEmpty() ? null : map;
    }

    static Object at(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<String, Object>) node).get(key);
        }
        return node;
    }

    static List<String> split(String path) {
        List<String> keys = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) keys.add(s);
        return keys;
    }

    static Integer index(String key) {
        // Ten-digit keys from 1000000000 up to the int limit count as text here, though the real
        // client orders such keys as numbers.
        return key.matches("0|[1-9][0-9]{0,8}") ? Integer.valueOf(key) : null;
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) map.put(e.getKey(), copy(e.getValue()));
        return map;
    }

    // Stored node to what getValue() gives: Map, List (keys 0..n-1, mostly filled), or the leaf.
    static Object export(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> map = (Map<String, Object>) node;
        int max = -1;
        for (String k : map.keySet()) {
            Integer i = index(k);
            if (i == null) { max = Integer.MAX_VALUE; break; }
            max = Math.max(max, i);
        }
        if (max < 2 * map.size()) {
            List<Object> list = new ArrayList<>(Collections.nCopies(max + 1, null));
            for (Map.Entry<String, Object> e : map.entrySet()) list.set(index(e.getKey()), export(e.getValue()));
            return list;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) out.put(e.getKey(), export(e.getValue()));
        return out;
    }

    // A value given to setValue to a stored node: maps and lists become keyed maps, whole numbers
    // Long, objects their public fields and getters; null and empty nodes are nothing.
    static Object toNode(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Number) {
            double d = ((Number) v).doubleValue();
            if (v instanceof Double || v instanceof Float) {
                return d == Math.rint(d) && Math.abs(d) < 9e15 ? (Object) (long) d : (Object) d;
            }
            return ((Number) v).longValue();
        }
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) putChild(map, String.valueOf(e.getKey()), e.getValue());
        } else if (v instanceof Collection) {
            int i = 0;
            for (Object o : (Collection<?>) v) putChild(map, String.valueOf(i++), o);
        } else {
            Map<String, Object> props = new LinkedHashMap<>();
            try {
                for (Field f : v.getClass().getFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) props.put(f.getName(), f.get(v));
                }
                for (Method m : v.getClass().getMethods()) {
                    String n = m.getName();
                    int start = n.startsWith("get") ? 3 : n.startsWith("is") ? 2 : 0;
                    if (start == 0 || n.length() == start || m.getParameterCount() != 0 || Modifier.isStatic(m.getModifiers())
                            || m.getDeclaringClass() == Object.class) continue;
                    String name = Character.toLowerCase(n.charAt(start)) + n.substring(start + 1);
                    if (!props.containsKey(name)) props.put(name, m.invoke(v));
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot store " + v.getClass().getName(), e);
            }
            return toNode(props);
        }
        return map.isEmpty() ? null : map;
    }

    private static void putChild(Map<String, Object> map, String key, Object value) {
        Object node = toNode(value);
        if (node != null) map.put(key, node);
    }

    private static Object fromJson(JsonElement e) {
        if (e.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) map.put(c.getKey(), fromJson(c.getValue()));
            return map;
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement c : e.getAsJsonArray()) list.add(fromJson(c));
            return list;
        }
        if (e.isJsonNull()) return null;
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isString()) return p.getAsString();
        BigDecimal n = p.getAsBigDecimal();
        return n.stripTrailingZeros().scale() <= 0 ? (Object) n.longValue() : (Object) n.doubleValue();
    }
}
