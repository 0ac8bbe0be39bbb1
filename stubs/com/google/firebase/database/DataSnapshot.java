// Stand-in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database):
// a fixed copy of one node of the in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds a key and a raw node; getValue, child and getChildren all read that node, with
 * FirebaseDatabase's export, split and at helpers doing the work.
 */
public class DataSnapshot {

    private final String key;
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return FirebaseDatabase.export(node);
    }

    public DataSnapshot child(String path) {
        List<String> keys = FirebaseDatabase.split(path);
        return new DataSnapshot(keys.isEmpty() ? key : keys.get(keys.size() - 1), FirebaseDatabase.at(node, keys));
    }

    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
                children.add(new DataSnapshot(e.getKey(), e.getValue()));
            }
        }
        return children;
    }
}
