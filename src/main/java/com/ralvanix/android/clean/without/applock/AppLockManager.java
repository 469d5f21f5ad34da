/*
 * Keeps one shared instance that turns the lock service on or off and records that choice in the
 * "is_applock_open" preference. enable and disable write the flag first, then start or stop the
 * service only when its running state differs; restoreIfOpen uses the stored context to restart
 * the service when the flag says it should run.
 */
package com.ralvanix.android.clean.without.applock;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.ralvanix.android.clean.common.util.AppUtil;

import java.util.List;

public class AppLockManager {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static AppLockManager instance = null;
    private Context context;

    private AppLockManager() {

    }

    public synchronized static AppLockManager getInstance() {
        if (instance == null) {
            synchronized (AppLockManager.class) {
                if (instance == null) {
                    instance = new AppLockManager();
                }

            }

        }

        return instance;

    }

    /**
     * Must be called before restoreIfOpen, which reads this field.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isServiceRunning(Context context, String name) {
        // Asks for at most 100 running services and matches by fully qualified class name, so a
        // service beyond that count is reported as not running.
        List<ActivityManager.RunningServiceInfo> services = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(100);
        for (ActivityManager.RunningServiceInfo service : services) {
            if (name.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void restoreIfOpen() {
        if (AppUtil.getBoolean(context, "is_applock_open", false)
                && !isServiceRunning(context, PbAppLockService.class.getName())) {
            enable(context);
        }

    }

    public void enable(Context context) {
        AppUtil.putBoolean(context, "is_applock_open", true);
        if (!isServiceRunning(context, PbAppLockService.class.getName())) {
            context.startService(new Intent(context, PbAppLockService.class));
        }
    }

    public void disable(Context context) {
        AppUtil.putBoolean(context, "is_applock_open", false);
        if (isServiceRunning(context, PbAppLockService.class.getName())) {
            context.stopService(new Intent(context, PbAppLockService.class));
        }
    }
}
