package com.ralvanix.android.clean.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;

public class ShellUtils {
    /**
     * Asks the package manager to free all app caches (PackageManager.freeStorageAndNotify, which
     * older systems allow with CLEAR_APP_CACHE).
     */
    public static void clearCache(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            Method method = pm.getClass().getMethod("freeStorageAndNotify", long.class,
                    Class.forName("android.content.pm.IPackageDataObserver"));
            method.invoke(pm, Long.MAX_VALUE, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
