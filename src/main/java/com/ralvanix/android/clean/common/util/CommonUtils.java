package com.ralvanix.android.clean.common.util;

import android.content.Context;
import android.text.TextUtils;

public class CommonUtils {
    /**
     * Null, "" and the literal "null" (what LocationInfoBean answers with no location) are empty.
     */
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str.trim());
    }

    public static String formatSize(Context context, long size) {
        return AppUtil.formatSize(size, context);
    }
}
