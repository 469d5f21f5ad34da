package com.ralvanix.android.clean.common.util;

import java.util.Locale;

/**
 * Sizes in bytes as text: formatSize gives the number, getUnitType its unit (0 B, 1 KB, 2 MB,
 * 3 GB, 4 TB), formatBytes both.
 */
public class FormatUtil {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private static int unitIndex(long bytes) {
        int index = 0;
        double value = bytes;
        while (value >= 1024 && index < UNITS.length - 1) {
            value /= 1024;
            index++;
        }
        return index;
    }

    public static String formatSize(long bytes) {
        double value = bytes / Math.pow(1024, unitIndex(bytes));
        return unitIndex(bytes) == 0 ? String.valueOf(bytes) : String.format(Locale.US, "%.1f", value);
    }

    public static int getUnitType(long bytes) {
        return unitIndex(bytes);
    }

    public static String formatBytes(long bytes) {
        return formatSize(bytes) + UNITS[unitIndex(bytes)];
    }
}
