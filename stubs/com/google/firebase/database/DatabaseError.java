/*
 * Stand-in for Firebase's DatabaseError. The in-memory database has no server to refuse a read,
 * so it never cancels a listener with one.
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message, null);
    }
}
