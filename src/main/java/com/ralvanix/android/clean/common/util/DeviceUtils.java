/*
 * Static device lookups: the default locale's country code, and available and total memory in
 * bytes, each passed straight through to MemoryUtil.
 */
package com.ralvanix.android.clean.common.util;

import android.content.Context;

import java.util.Locale;

public class DeviceUtils {
    /**
     * The country of the device's locale.
     */
    public static String getDeviceCountry() {
        return Locale.getDefault().getCountry();
    }

    public static long getAvailMemory(Context context) {
        return MemoryUtil.getAvailableMemory(context);
    }

    public static long getTotalMemory(Context context) {
        return MemoryUtil.getTotalMemory(context);
    }
}
