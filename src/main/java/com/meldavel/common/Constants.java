/*
 * Global settings: a mutable DEV flag for debug logging and the base server URL prefix.
 */
package com.meldavel.common;

public abstract class Constants {

    public static boolean DEV = true;

    public static String getBaseUrl(){
        return "";
    }
}
