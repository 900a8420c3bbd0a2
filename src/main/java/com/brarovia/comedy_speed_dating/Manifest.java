package com.brarovia.comedy_speed_dating;

/**
 * Holds the permission name constant for this package.
 */
public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.brarovia.comedy_speed_dating.permission.C2D_MESSAGE";

    }
}
