package com.ralvanix.android.clean.common.util;

import com.ralvanix.android.clean.common.event.PackageWhitelist;

import java.util.Set;

public class GlobalConfig {
    // The junk scan's result is saved; memory records that come later are not added to it
    public static boolean scanResultSaved = false;

    /**
     * The packages that are never boosted nor cleaned by default.
     */
    public static Set getDefaultPackages() {
        return PackageWhitelist.getWhitelist();
    }
}
