package com.ralvanix.android.clean.without.lock.overlay;

import android.content.Context;

/**
 * The overlay permission on Xiaomi's system: its app op, and the screen where it is allowed.
 */
public class XiaomiPermission {
    public static boolean checkPermission(Context context) {
        return OverlayOps.isAllowed(context);
    }

    public static void applyPermission(Context context) {
        OverlayOps.open(context);
    }
}
