package com.ralvanix.android.clean.common.util;

import android.content.Context;

/**
 * The shortcut's quick clean: the same size and format as AppUtil's.
 */
public class ShortcutUtil {
    public static String formatSize(long size, Context context) {
        return AppUtil.formatSize(size, context);
    }

    public static long getCleanableSize(Context context) {
        return AppUtil.getCleanableSize(context);
    }
}
