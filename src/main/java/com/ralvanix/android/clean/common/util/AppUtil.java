package com.ralvanix.android.clean.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import com.belrivan.dc.internal.notification.NotificationAd;
import com.ralvanix.android.clean.main.PbApplication;

public class AppUtil {

    /**
     * The value of key in the preference file, of the given type, or def.
     */
    public static Object getPreferenceValue(Context context, String file, String key, Class<?> type, Object def) {
        SharedPreferences prefs = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        if (!prefs.contains(key)) {
            return def;
        }
        if (type == Boolean.class) {
            return prefs.getBoolean(key, (Boolean) def);
        } else if (type == Integer.class) {
            return prefs.getInt(key, (Integer) def);
        } else if (type == Long.class) {
            return prefs.getLong(key, (Long) def);
        }
        return prefs.getString(key, (String) def);
    }

    public static void putValue(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public static String getMainProcessName() {
        return PbApplication.getAppContext().getPackageName();
    }

    /**
     * Ad loading has started: the notification ad gets its chance.
     */
    public static void onAdsStarted(Context context) {
        new NotificationAd(context.getApplicationContext()).tryShow();
    }

    public static boolean isAnalyticsEnabled() {
        return PbApplication.getInstance().getPreferences().getBoolean("analytics_enabled", true);
    }
}
