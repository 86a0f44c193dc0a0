package com.google.firebase.database;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for a node of the online database, kept in memory (see FirebaseDatabase). Children are
 * ordered by key, as the online database orders them.
 */
public class DatabaseReference {

    final Map<String, DatabaseReference> children = new TreeMap<>();
    Object value;

    public DatabaseReference child(String pathString) {
        return children.computeIfAbsent(pathString, key -> new DatabaseReference());
    }

    /**
     * The value replaces what the node held, its children too.
     */
    public void setValue(Object value) {
        this.value = value;
        children.clear();
    }

    /**
     * Hands the listener what the node holds now, at once.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        listener.onDataChange(new DataSnapshot(this));
    }
}
