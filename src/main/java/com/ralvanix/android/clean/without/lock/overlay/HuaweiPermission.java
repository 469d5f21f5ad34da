package com.ralvanix.android.clean.without.lock.overlay;

import android.content.Context;

/**
 * The overlay permission on Huawei's system: its app op, and the screen where it is allowed.
 */
public class HuaweiPermission {
    public static boolean checkPermission(Context context) {
        return OverlayOps.isAllowed(context);
    }

    public static void applyPermission(Context context) {
        OverlayOps.open(context);
    }
}
