package com.ralvanix.android.clean.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;

import com.belrivan.dc.internal.notification.NotificationAd;
import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.main.PbApplication;
import com.ralvanix.android.clean.main.PbShortCutActivity;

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

    // The app's own settings, in PbApplication's preference file
    public static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + ".preferences", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return preferences(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String def) {
        return preferences(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static void putPreference(Context context, String file, String key, Object value) {
        putValue(context, file, key, value);
    }

    public static long getLastCleanTime(Context context) {
        return (Long) getPreferenceValue(context, "config", "last_clean_time", Long.class, 0L);
    }

    public static void saveLastCleanTime(Context context, long time) {
        putValue(context, "config", "last_clean_time", time);
    }

    public static String getVersionName() {
        Context context = PbApplication.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static Uri getMarketUri(String packageName) {
        return Uri.parse("market://details?id=" + packageName);
    }

    public static Uri getPrivacyPolicyUri(Context context) {
        return Uri.parse(context.getString(R.string.privacy_policy_url));
    }

    public static String getAppName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    public static boolean isSystemApp(String packageName) {
        try {
            ApplicationInfo info = PbApplication.getAppContext().getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The size as number and unit, e.g. "12.5MB".
     */
    public static String formatSize(long size, Context context) {
        return FormatUtil.formatBytes(size);
    }

    /**
     * The memory that the other running apps hold, which a quick clean frees.
     */
    public static long getCleanableSize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        long size = 0;
        if (am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid != Process.myPid()) {
                    size += MemoryUtil.getProcessMemory(context, info.pid);
                }
            }
        }
        return size;
    }

    private static Intent shortcutIntent(Context context, String action) {
        Intent launch = new Intent(context, PbShortCutActivity.class);
        launch.setAction(Intent.ACTION_MAIN);
        Intent intent = new Intent(action);
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.create_widget_title));
        intent.putExtra("duplicate", false);
        return intent;
    }

    /**
     * Asks the launcher to put the quick clean shortcut on the desktop.
     */
    public static void createShortcut(Context context) {
        Intent intent = shortcutIntent(context, "com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, R.drawable.quickicon));
        context.sendBroadcast(intent);
    }

    public static void addShortcut(Context context) {
        createShortcut(context);
    }

    public static void removeShortcut(Context context) {
        context.sendBroadcast(shortcutIntent(context, "com.android.launcher.action.UNINSTALL_SHORTCUT"));
    }
}
