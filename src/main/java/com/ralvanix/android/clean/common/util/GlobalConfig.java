package com.ralvanix.android.clean.common.util;

import com.ralvanix.android.clean.common.event.PackageWhitelist;

import java.util.Set;

public class GlobalConfig {
    // The junk result was saved by a clean; later memory records are not added again
    public static boolean scanResultSaved = false;

    /**
     * The packages that are never boosted nor cleaned by default.
     */
    public static Set getDefaultPackages() {
        return PackageWhitelist.getWhitelist();
    }
}
