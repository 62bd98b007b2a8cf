/*
 * Holds the app's custom permission names as string constants, nested under a permission class.
 */
package com.selvivio.nearmeplaces;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.selvivio.nearmeplaces.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.selvivio.nearmeplaces.permission.MAPS_RECEIVE";
    }
}
