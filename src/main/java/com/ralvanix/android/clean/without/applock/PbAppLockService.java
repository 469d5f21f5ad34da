/*
 * Polls the foreground app every 200 ms. When that app is in the cached locked list and has not
 * been let go since the screen last turned off, it launches PasswordAppVerifyActivity on top of
 * it. A ContentObserver reloads the cached list when the store's URI changes. A receiver adds
 * let-go packages, stops polling and clears the let-go list when the screen turns off, and
 * restarts polling when it turns on. onDestroy stops the timer and removes the receiver and
 * observer.
 */
package com.ralvanix.android.clean.without.applock;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class PbAppLockService extends Service {
    // Only this app holds it (signature level), so no other app can let a locked package go.
    private static final String PERMISSION_LETGO = "com.ralvanix.android.clean.permission.LETGO";
    private Timer timer;
    private TimerTask timerTask;
    private LockedAppStore lockedAppStore = null;

    private String currentPackage;
    private String foregroundPackage;
    /**
     * The observer reassigns this on the main thread while the timer thread reads it.
     */
    private List<String> lockedPackages = null;
    /**
     * Synchronized because the receiver adds to and clears this list on the main thread while the
     * timer thread checks contains().
     */
    private List<String> letGoPackages = Collections.synchronizedList(new ArrayList<String>());

    private Intent verifyIntent;
    private BroadcastReceiver screenReceiver;
    private ContentObserver observer;

    // Package name of the top running task
    public static String getTopPackageName(Context context) {
        // Used only below Lollipop. It reads the top activity of the single most recent task.
        ActivityManager activityManager = (ActivityManager)(context.getSystemService(ACTIVITY_SERVICE));
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        return runningTaskInfos.get(0).topActivity.getPackageName();
    }

    // 启动监听
    private void startMonitoring() {
        // Cancels any existing task and timer first, so repeated screen-on broadcasts replace the
        // poller instead of stacking more of them.
        try {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }

            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        // If the usage-stats query finds nothing, foregroundPackage keeps its
                        // previous value, so the last detected app is checked again.
                        currentPackage = getTopPackageName(getBaseContext());
                    } else {
                        // query package name of UsageStats API
                        queryRecentForeground();
                        currentPackage = foregroundPackage;
                    }
                    // 当前启动的Package在锁定列表里面
                    if (lockedPackages.contains(currentPackage)) {
                        // A let-go package stays unlocked until the next screen-off clears the
                        // list.
                        if (letGoPackages.contains(currentPackage)) {
                            Log.d("APPLOCK","let it go");
                        } else {
                            //  Create verifyIntent
                            verifyIntent = new Intent(getBaseContext(), PasswordAppVerifyActivity.class);
                            verifyIntent.putExtra("app_letgo_packagename", currentPackage);
                            // The verify screen starts on every tick, every 200 ms, while a locked
                            // app stays in front and is not let go. CLEAR_TASK with NEW_TASK
                            // clears any existing task of the verify screen before starting it.
                            verifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            verifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            //  Start the verify activity over the top of the current package
                            startActivity(verifyIntent);
                        }
                    }
                }
            };

            timer = new Timer();
            // The first run comes after 500 ms and then repeats every 200 ms on the Timer's own
            // thread.
            timer.schedule(timerTask, 500, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 停止监听
    private void stopMonitoring() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Takes usage stats from the last 10 s and chooses the package with the latest lastTimeUsed.
     * Entries are keyed by timestamp, so on equal times the later list entry overwrites the
     * earlier one. Example: stats (X, t=100) and (Y, t=250) give Y.
     */
    public void queryRecentForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usageStatsManager = (UsageStatsManager)getSystemService(USAGE_STATS_SERVICE);
            long currentTime = System.currentTimeMillis();
            List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, currentTime - 10000, currentTime);

            if (usageStatsList != null) {
                SortedMap<Long,UsageStats> runningTask = new TreeMap<Long,UsageStats>();
                for (UsageStats usageStats : usageStatsList) {
                    runningTask.put(usageStats.getLastTimeUsed(), usageStats);
                }
                if (!runningTask.isEmpty()) {
                    foregroundPackage = runningTask.get(runningTask.lastKey()).getPackageName();
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The Handler is created on the main thread, so onChange runs there.
        observer = new ContentObserver(new Handler()) {
            // For OS < 4.1
            @Override
            public void onChange(boolean selfChange) {
                lockedPackages = lockedAppStore.getLockedPackages();
            }

            // For OS >= 4.1
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                lockedPackages = lockedAppStore.getLockedPackages();
            }
        };

        Uri uri = Uri.parse("content://" + LockedAppStore.class.getName());
        // true also delivers notifications for descendant URIs
        getContentResolver().registerContentObserver(uri, true, observer);

        // Initial screenReceiver
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Record Letgo package
                if ("broadcast_action_letgo".equals(intent.getAction())) {
                    String letGoPackage = intent.getStringExtra("app_letgo_packagename");
                    // Let-go packages build up here until the next screen-off clears them.
                    letGoPackages.add(letGoPackage);
                } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    // screen on
                    startMonitoring();
                } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    // screen off
                    letGoPackages.clear();
                    stopMonitoring();
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("broadcast_action_letgo");
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Only senders holding PERMISSION_LETGO can deliver these actions to the receiver.
        registerReceiver(screenReceiver, intentFilter, PERMISSION_LETGO, null);

        // Initial LockedAppStore
        lockedAppStore = new LockedAppStore(getBaseContext());
        lockedPackages = lockedAppStore.getLockedPackages();

        startMonitoring();
    }

    @Override
    public void onDestroy() {
        // The timer stops before the receiver is removed, so no further ticks or restarts can
        // happen after teardown.
        stopMonitoring();
        unregisterReceiver(screenReceiver);
        getContentResolver().unregisterContentObserver(observer);
    }
}
