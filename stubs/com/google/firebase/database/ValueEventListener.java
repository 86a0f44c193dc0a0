package com.google.firebase.database;

/**
 * Stand-in for the online database's read callback.
 */
public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
