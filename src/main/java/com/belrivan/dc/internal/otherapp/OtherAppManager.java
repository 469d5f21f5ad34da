package com.belrivan.dc.internal.otherapp;

import android.app.Activity;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belrivan.dc.external.tracking.AdManager;
import com.belrivan.dc.internal.service.AdCacheService;
import com.belrivan.dc.internal.util.IntervalGate;

import java.util.Arrays;
import java.util.List;

/**
 * Shows the position 2003 ad when the user enters another app and the 2004 ad when he leaves it,
 * each while its remote switch is on and its interval has passed. The app itself and the
 * whitelisted packages don't count as other apps. Once started, the watch runs for the process.
 */
public class OtherAppManager {
    private static final long POLL_MILLIS = 1000;
    private static OtherAppManager instance;
    private final Context appContext;
    private Context showContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IntervalGate enterGate;
    private final IntervalGate exitGate;
    private String foregroundPackage;
    private boolean running;

    private OtherAppManager(Context context) {
        appContext = context.getApplicationContext();
        showContext = appContext;
        enterGate = new IntervalGate(appContext, 2003);
        exitGate = new IntervalGate(appContext, 2004);
    }

    public static synchronized OtherAppManager getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new OtherAppManager(context);
        }
        return instance;
    }

    public static boolean isSupported(Context context) {
        return AdManager.isEnterAppAdEnabled(context) || AdManager.isExitAppAdEnabled(context);
    }

    public static boolean isEnabled(Context context) {
        return isSupported(context);
    }

    public void attach(Activity activity) {
        showContext = activity;
    }

    public void scan(Context context) {
        showContext = context;
        start();
    }

    public void start() {
        if (!running) {
            running = true;
            handler.post(poll);
        }
    }

    /**
     * Lets go of the screen it was given; the watch goes on, showing the ads from the application.
     */
    public void release() {
        showContext = appContext;
    }

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            String current = queryForeground();
            if (current != null && !current.equals(foregroundPackage)) {
                onForegroundChanged(foregroundPackage, current);
                foregroundPackage = current;
            }
            if (running) {
                handler.postDelayed(this, POLL_MILLIS);
            }
        }
    };

    private void onForegroundChanged(String previous, String current) {
        if (isOtherApp(current)) {
            if (AdManager.isEnterAppAdEnabled(appContext) && enterGate.isIntervalElapsed()) {
                AdCacheService.showAd(2003, showContext, null);
            }
        } else if (isOtherApp(previous)) {
            if (AdManager.isExitAppAdEnabled(appContext) && exitGate.isIntervalElapsed()) {
                AdCacheService.showAd(2004, showContext, null);
            }
        }
    }

    private boolean isOtherApp(String packageName) {
        if (packageName == null || packageName.equals(appContext.getPackageName())) {
            return false;
        }
        List<String> whitelist = Arrays.asList(AdManager.getOtherAppWhitelist(appContext).split(","));
        return !whitelist.contains(packageName);
    }

    private String queryForeground() {
        UsageStatsManager usageStatsManager = (UsageStatsManager) appContext.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 10000, now);
        UsageStats latest = null;
        if (stats != null) {
            for (UsageStats usage : stats) {
                if (latest == null || usage.getLastTimeUsed() > latest.getLastTimeUsed()) {
                    latest = usage;
                }
            }
        }
        return latest == null ? null : latest.getPackageName();
    }
}
