/*
 * Keeps every local flag, timestamp and remote value in one private SharedPreferences file, always
 * opened through the application context so any caller's Context reaches the same file. Remote
 * values arrive as one JSON object string under KEY_REMOTE_CONFIG; update copies each member into
 * the same file as a string, and the typed getters read those strings, falling back to their
 * defaults until a value exists. Numeric remote values go through getInt, so a missing or
 * unparsable value also yields the default. Several getter and setter pairs are aliases that share
 * one key, so writing through one changes what the others read.
 */
package com.belrivan.dc.external.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrivan.dc.external.config.ConfigKeys;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * 广告配置与本地开关
 * Local flags and times, and the remote values that AdLoader fetches, kept in one preference file.
 * A feature config is a PlacementConfigBean string; its first number is the mode (0 off, 1 on,
 * 2 the user's switch).
 */
public class AdManager {
    private static final String PREFS = "ad_manager";
    // Remote config as fetched, applied by update
    public static final String KEY_REMOTE_CONFIG = "remote_config";
    /**
     * Set by update in the same commit as the copied values. An unforced update returns early
     * while this is true, so a newly stored config only takes effect through a forced update, as
     * AdLoader.store does.
     */
    private static final String KEY_REMOTE_APPLIED = "remote_config_applied";
    public static final String KEY_CONFIG_URL = "config_url";
    public static final String KEY_LOCATION_URL = "location_url";
    /**
     * Returned by all six feature-config getters when no remote value was stored; by the class doc
     * its leading 2 leaves the feature to the user's switch.
     */
    private static final String DEFAULT_MODE_CONFIG = "2,0,24,1,1";

    /**
     * Goes through the application context so an Activity, a Service or the application all get
     * the same preferences object.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    private static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Reads a string rather than an int because update stores every remote member with putString.
     * The value is trimmed before parsing: " 30 " gives 30, "abc" gives def, and a missing key
     * parses String.valueOf(def) back to def.
     */
    private static int getInt(Context context, String key, int def) {
        try {
            return Integer.parseInt(getString(context, key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Counts the process starts: the first one marks the first launch.
     */
    public static void init(Context context) {
        // launch_count is stored as a real int, unlike the remote values; the first call after
        // install moves it from 0 to 1.
        int launches = prefs(context).getInt("launch_count", 0);
        prefs(context).edit().putInt("launch_count", launches + 1).apply();
    }

    /**
     * Applies the stored remote config to the values the getters read. Without force it applies a
     * config only once.
     */
    public static void update(Context context, boolean force) {
        // The empty default means no config has been stored yet, so there is nothing to apply.
        String config = getString(context, KEY_REMOTE_CONFIG, "");
        if (config.length() == 0 || (!force && getBoolean(context, KEY_REMOTE_APPLIED, false))) {
            return;
        }
        try {
            JSONObject json = new JSONObject(config);
            SharedPreferences.Editor editor = prefs(context).edit();
            // Members are merged into the existing values: a key missing from the new JSON keeps
            // its old value. getString stores non-string members in string form, so
            // {"remote_expire_time_key":7200} is saved as "7200" and getExpireTime then parses it
            // to 7200.
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                editor.putString(key, json.getString(key));
            }
            // The flag goes into the same editor as the values, so both are committed together by
            // one apply.
            editor.putBoolean(KEY_REMOTE_APPLIED, true).apply();
        } catch (Exception e) {
            // If parsing or a member read throws, apply is never reached: nothing is written and
            // the flag stays false, so the next unforced update tries again.
            e.printStackTrace();
        }
    }

    public static int getFirstLaunchFlag(Context context) {
        // Both 0 (init not yet called) and 1 (the first start counted) report a first launch,
        // returned as 1; from the second start on it is 0.
        return prefs(context).getInt("launch_count", 0) <= 1 ? 1 : 0;
    }

    // Remote values
    public static int getExpireTime(Context context) {
        // 3600 is returned when the key is unset or is not a whole number.
        return getInt(context, "remote_expire_time_key", 3600);
    }

    /**
     * Only positions 2001 to 2004 have intervals; any other position gives 0. Position 2002 reads
     * the notification cooldown, whose default is 3600, while the other three default to 0, so
     * with nothing stored 2002 gives 3600 and 2001 gives 0.
     */
    public static long getIntervalSeconds(Context context, int position) {
        switch (position) {
            case 2001:
                return getInt(context, ConfigKeys.lockMsgAdIntervalKey, 0);
            case 2002:
                return getNotificationAdCooldownSeconds(context);
            case 2003:
                return getInt(context, ConfigKeys.enterAppAdIntervalKey, 0);
            case 2004:
                return getInt(context, ConfigKeys.exitAppAdIntervalKey, 0);
            default:
                return 0;
        }
    }

    public static boolean isNotificationAdEnabled(Context context) {
        // Enabled only when the stored value parses to exactly 1; a missing value, "0" or "2" all
        // give false.
        return getInt(context, ConfigKeys.notificationAdStateKey, 0) == 1;
    }

    public static int getNotificationAdCooldownSeconds(Context context) {
        return getInt(context, ConfigKeys.notificationAdIntervalKey, 3600);
    }

    public static boolean isEnterAppAdEnabled(Context context) {
        return getInt(context, ConfigKeys.enterAppAdKey, 0) == 1;
    }

    public static boolean isExitAppAdEnabled(Context context) {
        return getInt(context, ConfigKeys.exitAppAdKey, 0) == 1;
    }

    public static String getOtherAppWhitelist(Context context) {
        return getString(context, ConfigKeys.otherAppWhitelistKey, "");
    }

    public static String getAppCtxConfig(Context context) {
        return getString(context, "remote_appctx_key", "");
    }

    public static String getChannelId(Context context) {
        // "default" is returned until a remote config supplies a channel.
        return getString(context, "remote_channel_key", "default");
    }

    /**
     * Returns the raw comma-separated string; callers split it themselves, and an absent value
     * yields DEFAULT_MODE_CONFIG.
     */
    public static String getBoostChargeConfig(Context context) {
        return getString(context, "remote_boostcharge_config_key", DEFAULT_MODE_CONFIG);
    }

    public static String getShortcutConfig(Context context) {
        return getString(context, "remote_shortcut_config_key", DEFAULT_MODE_CONFIG);
    }

    public static String getUnlockConfig(Context context) {
        return getString(context, "remote_unlock_config_key", DEFAULT_MODE_CONFIG);
    }

    public static String getNotificationConfig(Context context) {
        return getString(context, "remote_notification_config_key", DEFAULT_MODE_CONFIG);
    }

    public static String getApkCleanConfig(Context context) {
        return getString(context, "remote_apkclean_config_key", DEFAULT_MODE_CONFIG);
    }

    public static String getAllSwitchConfig(Context context) {
        return getString(context, "remote_allswitch_config_key", DEFAULT_MODE_CONFIG);
    }

    // Times
    public static long getFirstLaunchTime(Context context) {
        // getLong defaults to 0, so 0 means the time was never set.
        return getLong(context, "first_launch_time");
    }

    public static void setFirstLaunchTime(Context context, long time) {
        putLong(context, "first_launch_time", time);
    }

    /**
     * getFirstStartTime, setFirstStartTime, getLastLaunchTime and setLastLaunchTime all read or
     * write the first_launch_time key, so setLastLaunchTime changes what getFirstLaunchTime
     * returns.
     */
    public static long getFirstStartTime(Context context) {
        return getFirstLaunchTime(context);
    }

    public static void setFirstStartTime(Context context, long time) {
        setFirstLaunchTime(context, time);
    }

    public static long getLastLaunchTime(Context context) {
        return getFirstLaunchTime(context);
    }

    public static void setLastLaunchTime(Context context, long time) {
        setFirstLaunchTime(context, time);
    }

    public static long getLastShowTime(Context context) {
        return getLong(context, "last_show_time");
    }

    public static void setLastShowTime(Context context, long time) {
        putLong(context, "last_show_time", time);
    }

    /**
     * last_clean_time and toolbar_open_time are written here but have no getter in this class.
     */
    public static void setLastCleanTime(Context context, long time) {
        putLong(context, "last_clean_time", time);
    }

    public static void setToolbarOpenTime(Context context, long time) {
        putLong(context, "toolbar_open_time", time);
    }

    // Local switches
    public static boolean isBoostChargeEnabled(Context context) {
        return getBoolean(context, "boost_charge_enabled", false);
    }

    public static void setBoostChargeEnabled(Context context, boolean enabled) {
        putBoolean(context, "boost_charge_enabled", enabled);
    }

    /**
     * isDialogShown and setLockEnabled both use the boost_charge_enabled key, so
     * setLockEnabled(true) makes isBoostChargeEnabled and isDialogShown return true.
     */
    public static boolean isDialogShown(Context context) {
        return isBoostChargeEnabled(context);
    }

    public static void setLockEnabled(Context context, boolean enabled) {
        setBoostChargeEnabled(context, enabled);
    }

    public static boolean isShortcutEnabled(Context context) {
        return getBoolean(context, "shortcut_enabled", false);
    }

    public static void setShortcutEnabled(Context context, boolean enabled) {
        putBoolean(context, "shortcut_enabled", enabled);
    }

    public static boolean isUnlockEnabled(Context context) {
        return getBoolean(context, "unlock_enabled", false);
    }

    public static void setUnlockEnabled(Context context, boolean enabled) {
        putBoolean(context, "unlock_enabled", enabled);
    }

    public static boolean isNotificationEnabled(Context context) {
        return getBoolean(context, "notification_enabled", false);
    }

    public static void setNotificationEnabled(Context context, boolean enabled) {
        putBoolean(context, "notification_enabled", enabled);
    }

    /**
     * Alias of setNotificationEnabled, writing the same notification_enabled key.
     */
    public static void setNotificationToggleEnabled(Context context, boolean enabled) {
        setNotificationEnabled(context, enabled);
    }

    public static boolean isApkCleanEnabled(Context context) {
        return getBoolean(context, "apk_clean_enabled", false);
    }

    public static void setApkCleanEnabled(Context context, boolean enabled) {
        putBoolean(context, "apk_clean_enabled", enabled);
    }

    /**
     * isAppCleanEnabled, setAppCleanEnabled and setApkCleanTipEnabled all use apk_clean_enabled.
     */
    public static boolean isAppCleanEnabled(Context context) {
        return isApkCleanEnabled(context);
    }

    public static void setAppCleanEnabled(Context context, boolean enabled) {
        setApkCleanEnabled(context, enabled);
    }

    public static void setApkCleanTipEnabled(Context context, boolean enabled) {
        setApkCleanEnabled(context, enabled);
    }

    public static boolean hasCachedAd(Context context) {
        // True when the cache from AdCacheService holds an ad for position 9; it only checks and
        // does not take the ad out.
        return com.belrivan.dc.internal.service.AdCacheService.getAdCache().getAd(9) != null;
    }
}
