package com.ralvanix.android.clean.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.ralvanix.android.clean.main.PbApplication;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Sets of package names that the boost and the junk scan treat apart.
 */
public class AppListUtil {

    /**
     * The system's core packages and this app, which are never stopped.
     */
    public static Set<String> getProtectedPackages() {
        Set<String> set = new HashSet<>(Arrays.asList("android", "system", "com.android.systemui", "com.android.phone"));
        set.add(PbApplication.getAppContext().getPackageName());
        return set;
    }

    public static Set<String> getSystemPackages() {
        Set<String> set = new HashSet<>();
        PackageManager pm = PbApplication.getAppContext().getPackageManager();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                set.add(info.packageName);
            }
        }
        return set;
    }

    /**
     * The packages installed with this app's own ones: this app itself.
     */
    public static Set<String> getInstalledPackages(Context context) {
        Set<String> set = new HashSet<>();
        set.add(context.getPackageName());
        return set;
    }

    public static Set<String> getImePackages(Context context) {
        Set<String> set = new HashSet<>();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.getInputMethodList() != null) {
            for (InputMethodInfo info : imm.getInputMethodList()) {
                set.add(info.getPackageName());
            }
        }
        return set;
    }
}
