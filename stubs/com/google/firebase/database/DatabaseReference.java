/*
 * Stand-in for Firebase's DatabaseReference: a path in the in-memory FirebaseDatabase stand-in.
 */
package com.google.firebase.database;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null, false, null);
    }

    public DatabaseReference child(String child) {
        return database.getReference(path + "/" + child);
    }

    /** Replaces the data here; null removes it. */
    public void setValue(Object value) {
        // Writes at once and returns nothing, unlike Firebase's setValue, which returns a Task.
        database.write(path, value);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    @Override
    public DatabaseReference getRef() {
        return this;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DatabaseReference && ((DatabaseReference) other).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "/" + path;
    }
}
