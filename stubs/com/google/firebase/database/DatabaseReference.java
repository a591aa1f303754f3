// Stand-in for the Firebase Realtime Database client: one node of the in-memory score store.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    private static long pushed;
    private final DatabaseReference parent;
    private final String key;
    private final List<ValueEventListener> listeners = new ArrayList<>();
    final Map<String, DatabaseReference> children = new TreeMap<>();
    Object value;

    DatabaseReference(DatabaseReference parent, String key) {
        this.parent = parent;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public DatabaseReference child(String key) {
        DatabaseReference child = children.get(key);
        if (child == null) {
            child = new DatabaseReference(this, key);
            children.put(key, child);
        }
        return child;
    }

    /** A child with a new unique key; keys sort in the order they were made. */
    public DatabaseReference push() {
        return child(String.format("%019d", ++pushed));
    }

    /** Stores the value here, then tells the listeners of this node and of every node above it. */
    public void setValue(Object value) {
        this.value = value;
        for (DatabaseReference node = this; node != null; node = node.parent) {
            for (ValueEventListener listener : new ArrayList<>(node.listeners)) {
                listener.onDataChange(new DataSnapshot(node));
            }
        }
    }

    /** Called at once with the current contents, and again after each change until removed. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listeners.add(listener);
        listener.onDataChange(new DataSnapshot(this));
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }
}
