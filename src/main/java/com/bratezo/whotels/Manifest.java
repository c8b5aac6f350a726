/*
 * Constant strings naming the app's two custom permissions, for C2D messages and Maps receive.
 */
package com.bratezo.whotels;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.bratezo.whotels.permission.C2D_MESSAGE";
        public static final java.lang.String MAPS_RECEIVE="com.bratezo.whotels.permission.MAPS_RECEIVE";
    }
}
