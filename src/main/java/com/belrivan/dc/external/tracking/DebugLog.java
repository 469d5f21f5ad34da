/*
 * Wraps android.util.Log at warning and error level, with each call gated by isEnabled. Because
 * isEnabled always returns false, none of these methods writes anything.
 */
package com.belrivan.dc.external.tracking;

import android.util.Log;

public class DebugLog {
    private static boolean isEnabled() {
        return false;
    }

    /**
     * 警告级别
     * @param tag 类
     * @param msg 信息
     */
    public static void logWarning(String tag, String msg) {
        if (isEnabled()) {
            Log.w(tag, msg);
        }
    }

    /**
     * 警告级别
     */
    public static void logWarningCopy(String tag, String msg) {
        if (isEnabled()) {
            Log.w(tag, msg);
        }
    }

    /**
     * 错误级别
     */
    public static void logError(String tag, String msg) {
        if (isEnabled()) {
            Log.e(tag, msg);
        }
    }
}
