package com.ralvanix.android.clean.common.util;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Environment;

import com.ralvanix.android.clean.inside.junk.cleaner.IgnoreListManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the junk scan looks, and which apps it leaves alone.
 */
public class AppCacheLoader {
    private final Context context;
    private final String currentPackage;

    public AppCacheLoader(Context context) {
        this.context = context;
        this.currentPackage = getForegroundPackage();
    }

    /**
     * The external storage roots.
     */
    public List<String> getStorageRoots() {
        List<String> roots = new ArrayList<>();
        roots.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        return roots;
    }

    /**
     * The folders that the scan walks.
     */
    public List<String> loadPaths() {
        return getStorageRoots();
    }

    /**
     * The app in front when this loader was made.
     */
    public String getCurrentPackage() {
        return currentPackage;
    }

    /**
     * The app used last, from the usage stats; null when they tell nothing.
     */
    public String getForegroundPackage() {
        UsageStatsManager usage = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        List<UsageStats> stats = usage == null ? null : usage.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 10000, now);
        UsageStats latest = null;
        if (stats != null) {
            for (UsageStats s : stats) {
                if (latest == null || s.getLastTimeUsed() > latest.getLastTimeUsed()) {
                    latest = s;
                }
            }
        }
        return latest == null ? null : latest.getPackageName();
    }

    public boolean isWhitelisted(String packageName) {
        return GlobalConfig.getDefaultPackages().contains(packageName);
    }

    public boolean isIgnored(String packageName) {
        return IgnoreListManager.getInstance(context.getApplicationContext()).loadIgnoredSet().contains(packageName);
    }
}
