/*
 * Stand-in for the com.anthonycr.grant permissions library (not served on Maven Central):
 * the callback of one PermissionsManager request.
 */
package com.anthonycr.grant;

public abstract class PermissionsResultAction {

    /** Every permission of the request is granted. */
    public abstract void onGranted();

    /** This permission of the request was denied; the request ends with it. */
    public abstract void onDenied(String permission);
}
