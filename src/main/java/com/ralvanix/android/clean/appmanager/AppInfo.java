package com.ralvanix.android.clean.appmanager;

import android.graphics.drawable.Drawable;

/**
 * One installed package as built by queryPackages. The size starts at 0. The package-stats
 * callback fills it in as cache + code + data bytes.
 */
public class AppInfo {
    private Drawable icon;
    private String label;
    private String packageName;
    private boolean userApp;
    private boolean internal;
    private long size;
    private String versionName;
    private int uid;
    public long getSize() {
        return size;
    }
    public void setUid(int uid) {
        this.uid = uid;
    }
    public void setSize(long size) {
        this.size = size;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public void setInternal(boolean internal) {
        this.internal = internal;
    }
    public Drawable getIcon() {
        return icon;
    }
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    public void setUserApp(boolean userApp) {
        this.userApp = userApp;
    }
    public String getLabel() {
        return label;
    }
    public void setVersionName(String versionName){
        this.versionName=versionName;
    }
    public String getPackageName() {
        return packageName;
    }
    public boolean isInternal() {
        return internal;
    }
}
