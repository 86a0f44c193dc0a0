package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a read of a node of the online database (see FirebaseDatabase).
 */
public class DataSnapshot {

    private final DatabaseReference node;

    DataSnapshot(DatabaseReference node) {
        this.node = node;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> list = new ArrayList<>();
        for (DatabaseReference child : node.children.values()) {
            list.add(new DataSnapshot(child));
        }
        return list;
    }

    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(node.value);
    }
}
