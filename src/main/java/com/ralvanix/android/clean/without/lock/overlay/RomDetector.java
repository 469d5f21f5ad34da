package com.ralvanix.android.clean.without.lock.overlay;

import android.os.Build;

import java.util.Locale;

/**
 * The system families whose overlay permission has its own check and settings screen: Huawei
 * (EMUI), Meizu (Flyme, at every API level), Xiaomi (MIUI), 360 (Qiku).
 */
public class RomDetector {
    private static boolean madeBy(String... names) {
        String manufacturer = String.valueOf(Build.MANUFACTURER).toLowerCase(Locale.US);
        for (String name : names) {
            if (manufacturer.contains(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHuawei() {
        return madeBy("huawei", "honor");
    }

    public static boolean isMeizu() {
        return madeBy("meizu");
    }

    public static boolean isXiaomi() {
        return madeBy("xiaomi");
    }

    public static boolean isQiku() {
        return madeBy("qiku", "360");
    }
}
