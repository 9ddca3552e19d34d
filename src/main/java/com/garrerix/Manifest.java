/*
 * Holds the name of the app's push-message permission as a string constant.
 */
package com.garrerix;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.garrerix.permission.JPUSH_MESSAGE";
    }
}
