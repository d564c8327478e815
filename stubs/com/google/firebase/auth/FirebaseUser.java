/*
 * Stand-in for Firebase Auth's signed-in user; the FirebaseAuth stand-in never has one.
 */
package com.google.firebase.auth;

public abstract class FirebaseUser {

    public abstract String getDisplayName();
}
