// Stand-in for the Firebase Realtime Database client: a copy of one node's contents.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DataSnapshot {
    private final Object value;
    private final List<DataSnapshot> children = new ArrayList<>();

    DataSnapshot(DatabaseReference node) {
        value = node.value;
        for (DatabaseReference child : node.children.values()) {
            if (child.value != null || !child.children.isEmpty()) {
                children.add(new DataSnapshot(child));
            }
        }
    }

    public Iterable<DataSnapshot> getChildren() {
        return children;
    }

    /** The stored record itself. */
    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(value);
    }
}
