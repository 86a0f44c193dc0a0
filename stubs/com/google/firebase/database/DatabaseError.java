package com.google.firebase.database;

/**
 * Stand-in for a failed read of the online database; the in-memory tree never fails.
 */
public class DatabaseError {
}
