package com.ralvanix.android.clean.without.lock.overlay;

import android.os.Build;

import java.util.Locale;

/**
 * The system families whose overlay permission has its own check and settings screen: B Huawei
 * (EMUI), C Meizu (Flyme, at every API level), D Xiaomi (MIUI), E 360 (Qiku).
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

    public static boolean isRomB() {
        return madeBy("huawei", "honor");
    }

    public static boolean isRomC() {
        return madeBy("meizu");
    }

    public static boolean isRomD() {
        return madeBy("xiaomi");
    }

    public static boolean isRomE() {
        return madeBy("qiku", "360");
    }
}
