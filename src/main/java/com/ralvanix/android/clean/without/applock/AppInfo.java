/*
 * Holds one installed app's package name, label, icon and lock flag as a mutable row for the lock
 * list; locked starts as false.
 */
package com.ralvanix.android.clean.without.applock;

import android.graphics.drawable.Drawable;

public class AppInfo {
    public String packageName;
    public String appName;
    public Drawable icon;
    public boolean locked = false;

    public void setIcon(Drawable drawable) {
        this.icon = drawable;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
