/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package br.com.zentelio.inventory;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="br.com.zentelio.inventory.permission.C2D_MESSAGE";
    }
}
