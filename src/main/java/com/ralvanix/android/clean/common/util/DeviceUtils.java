package com.ralvanix.android.clean.common.util;

import java.util.Locale;

public class DeviceUtils {
    /**
     * The country of the device's locale.
     */
    public static String getDeviceCountry() {
        return Locale.getDefault().getCountry();
    }
}
