/*
 * Exposes an application's label, package name and version through getters only, because all four
 * fields are private.
 */
package com.ralvanix.android.clean.common.event;

public class AppInfo {
    private String label;
    private String packageName;
    private int versionCode;
    private String versionName;

    /**
     * The three type constants are public, static and assignable, with values 1, 2 and 3.
     */
    public static int TYPE_FIRST = 1;
    public static int TYPE_SECOND = 2;
    public static int TYPE_THIRD = 3;

    public final String getVersionName()
    {
        return this.versionName;
    }

    public final String getLabel()
    {
        return this.label;
    }

    public final int getVersionCode()
    {
        return this.versionCode;
    }

    public final String getPackageName()
    {
        return this.packageName;
    }
}
