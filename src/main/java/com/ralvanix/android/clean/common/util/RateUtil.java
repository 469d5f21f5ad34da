package com.ralvanix.android.clean.common.util;

import android.content.Context;

/**
 * Counts the boosts; the rate prompt is offered while the user hasn't rated.
 */
public class RateUtil {
    private static final String FILE = "config";

    public static boolean isRateEnabled(Context context) {
        return !(Boolean) AppUtil.getPreferenceValue(context, FILE, "rated", Boolean.class, false);
    }

    public static int getBoostCount(Context context) {
        return (Integer) AppUtil.getPreferenceValue(context, FILE, "boost_count", Integer.class, 0);
    }

    public static void setBoostCount(Context context, int count) {
        AppUtil.putValue(context, FILE, "boost_count", count);
    }
}
