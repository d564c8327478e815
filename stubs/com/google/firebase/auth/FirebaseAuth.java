/*
 * Stand-in for Firebase Auth, a sign-in service that isn't served here. Nobody signs in through
 * it, so there is never a current user.
 */
package com.google.firebase.auth;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * Always null, unlike Firebase Auth after a sign-in.
     */
    public FirebaseUser getCurrentUser() {
        return null;
    }
}
