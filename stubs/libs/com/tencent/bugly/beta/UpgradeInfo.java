/*
 * Stand-in for Tencent Bugly (crash report and upgrade service, bound to its maker's servers):
 * a newer version offered by the upgrade server.
 */
package com.tencent.bugly.beta;

public class UpgradeInfo {

    /** Version code of the offered version. */
    public int versionCode;
}
