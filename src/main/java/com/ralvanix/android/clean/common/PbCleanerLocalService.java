package com.ralvanix.android.clean.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralvanix.android.clean.common.util.CleanerLockManager;
import com.ralvanix.android.clean.inside.junk.cleaner.BatteryMonitor;
import com.ralvanix.android.clean.inside.junk.cleaner.CleanerBootstrapper;
import com.ralvanix.android.clean.inside.junk.cleaner.IgnoreListManager;
import com.ralvanix.android.clean.inside.junk.cleaner.JunkCleaner;
import com.ralvanix.android.clean.inside.pb.bean.BoostManager;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The cleaner's resident service: it holds the junk cleaner, the ignore list, the boost manager,
 * the scan rules and the battery monitor, and answers what they ask of it.
 */
public class PbCleanerLocalService extends Service {
    public static BatteryMonitor cleanHelper;
    private boolean ready;

    @Override
    public void onCreate() {
        super.onCreate();
        JunkCleaner.getInstance(this);
        IgnoreListManager.getInstance(getApplicationContext()).registerBus();
        BoostManager.getInstance(this).registerEventBus();
        CleanerBootstrapper.getInstance(this);
        cleanHelper = BatteryMonitor.getInstance(this);
        ready = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The scan rules are loaded.
     */
    public boolean isSupportReady() {
        return CleanerBootstrapper.getInstance(this).isInitialized();
    }

    public CleanerLockManager getSupportInfo() {
        return CleanerBootstrapper.getInstance(this).getManager();
    }

    public List<String> getPackages() {
        return PbCleanerSupportService.getPackages(this);
    }

    public Map<String, String> getAppLabels() {
        return PbCleanerSupportService.getAppLabels(this);
    }

    /**
     * The packages to be scanned although whitelisted: none, so the user's ignore list and the
     * whitelists stand.
     */
    public Set<String> getCachedPackages() {
        return new HashSet<>();
    }
}
