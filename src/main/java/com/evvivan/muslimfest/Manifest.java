/*
 * Holds the app's C2D_MESSAGE permission name as a constant for code referencing it.
 */
package com.evvivan.muslimfest;

public final class Manifest {
    public final static class permission {
        public final static String C2D_MESSAGE="com.evvivan.muslimfest.permission.C2D_MESSAGE";
    }
}
