/*
 * Works out whether each optional feature (boost charge, shortcut, unlock, notification, apk
 * clean) is on, from a per-feature mode stored in a config string. Each getXMode method parses its
 * string with PlacementConfigBean and returns the adLimit field. Each isXEnabled method maps mode
 * 0 to off, mode 1 to on, and any other mode to the user's stored flag in AdManager.
 * SettingFragment shows a switch only for mode 2, the case where that stored flag decides.
 */
package com.ralvanix.android.clean.main;

import android.content.Context;

import com.belrivan.dc.external.tracking.AdManager;
import com.belrivan.dc.internal.bean.PlacementConfigBean;

public class ModeStateUtil {

    /**
     * 充电头全屏的开启状态（模式 0，1，2）
     */
    public static boolean isBoostChargeEnabled(Context mContext) {
        // Starts as true so mode 1 needs no branch of its own. Every isXEnabled method below
        // follows the same pattern.
        boolean boostChargeEnable = true;
        int mode = getBoostChargeMode(mContext);
        // Example: mode 0 gives false, mode 1 gives true even with the flag off, and mode 2 with
        // the flag on gives true. A mode such as 3 also defers to the flag.
        if (mode == 0) {
            boostChargeEnable = false;
        } else if (mode != 1) {
            boostChargeEnable = AdManager.isBoostChargeEnabled(mContext);
        }

        return boostChargeEnable;
    }

    /**
     * The mode is the adLimit field of the boost charge config string as PlacementConfigBean
     * parses it. The other getXMode methods read their own config strings the same way.
     */
    public static int getBoostChargeMode(Context mContext) {
        int mode;
        String adPlacementConfig = AdManager.getBoostChargeConfig(mContext);
        PlacementConfigBean configBean = new PlacementConfigBean(adPlacementConfig);
        mode = configBean.adLimit;
        return mode;
    }

    /**
     * 快捷方式的状态
     */
    public static boolean isShortcutEnabled(Context mContext) {
        boolean shortCutEnable = true;
        int shortcut_mode = getShortcutMode(mContext);
        if (shortcut_mode == 0) {
            shortCutEnable = false;
        } else if (shortcut_mode != 1) {
            shortCutEnable = AdManager.isShortcutEnabled(mContext);

        }
        return shortCutEnable;
    }

    public static int getShortcutMode(Context mContext) {
        int mode;
        String adPlacementConfig = AdManager.getShortcutConfig(mContext);
        PlacementConfigBean configBean = new PlacementConfigBean(adPlacementConfig);
        mode = configBean.adLimit;
        return mode;
    }

    /**
     * 解锁功能的状态
     */
    public static boolean isUnlockEnabled(Context mContext) {
        boolean lockEnable = true;
        int unlockMode = ModeStateUtil.getUnlockMode(mContext);
        if (unlockMode == 0) {
            lockEnable = false;
        } else if (unlockMode != 1) {
            lockEnable = AdManager.isUnlockEnabled(mContext);
        }
        return lockEnable;
    }

    public static int getUnlockMode(Context mContext) {
        int mode;
        String adPlacementConfig = AdManager.getUnlockConfig(mContext);
        PlacementConfigBean configBean = new PlacementConfigBean(adPlacementConfig);
        mode = configBean.adLimit;
        return mode;
    }

    /**
     * 通知栏功能的状态
     */
    public static boolean isNotificationEnabled(Context mContext) {
        boolean notificationEnable = true;
        int mode = getNotificationMode(mContext);
        if (mode == 0) {
            notificationEnable = false;
        } else if (mode != 1) {
            notificationEnable = AdManager.isNotificationEnabled(mContext);
        }
        return notificationEnable;
    }

    public static int getNotificationMode(Context mContext) {
        int mode;
        String adPlacementConfig = AdManager.getNotificationConfig(mContext);
        PlacementConfigBean configBean = new PlacementConfigBean(adPlacementConfig);
        mode = configBean.adLimit;
        return mode;
    }

    /**
     * Named for app clean, but it uses the apk clean mode and flag, the same flag that
     * SettingFragment's f1_appclean switch writes.
     */
    public static boolean isAppCleanEnabled(Context mContext) {
        boolean appCleanEnable = true;
        int mode = getApkCleanMode(mContext);
        if (mode == 0) {
            appCleanEnable = false;
        } else if (mode != 1) {
            appCleanEnable = AdManager.isApkCleanEnabled(mContext);
        }
        return appCleanEnable;
    }

    public static int getApkCleanMode(Context mContext) {
        int mode;
        String adPlacementConfig = AdManager.getApkCleanConfig(mContext);
        PlacementConfigBean configBean = new PlacementConfigBean(adPlacementConfig);
        mode = configBean.adLimit;
        return mode;
    }

    /**
     * 是否有至少一个场景是有模式的，有规控设置的
     */
    public static boolean hasModeSet(Context mContext) {
        // Reads a separate all-switch config. Any nonzero adLimit counts as set; the per-feature
        // modes are not consulted.
        boolean hasMode = false;
        String appAllAdSwitchConfig = AdManager.getAllSwitchConfig(mContext);
        PlacementConfigBean configBean = new PlacementConfigBean(appAllAdSwitchConfig);
        if (configBean.adLimit != 0) {//0表示关闭所有的场景
            hasMode = true;
        }
        return hasMode;
    }

    public static boolean isFirstLaunch(Context context) {
        // True only when the first-launch flag equals exactly 1. Any other value, 0 included,
        // gives false.
        return AdManager.getFirstLaunchFlag(context) == 1;
    }

}
