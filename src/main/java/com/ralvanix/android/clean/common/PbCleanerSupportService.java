package com.ralvanix.android.clean.common;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Supports the cleaner with the installed apps and their labels, read afresh on each start and
 * each request, so that a removed app is not found installed.
 */
public class PbCleanerSupportService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        load(this);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static synchronized Map<String, String> load(Context context) {
        PackageManager pm = context.getPackageManager();
        Map<String, String> labels = new HashMap<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            labels.put(info.packageName, String.valueOf(info.loadLabel(pm)));
        }
        return labels;
    }

    public static synchronized Map<String, String> getAppLabels(Context context) {
        return load(context);
    }

    public static synchronized List<String> getPackages(Context context) {
        return new ArrayList<>(load(context).keySet());
    }
}
