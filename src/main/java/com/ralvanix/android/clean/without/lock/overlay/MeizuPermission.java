package com.ralvanix.android.clean.without.lock.overlay;

import android.content.Context;

/**
 * The overlay permission on Meizu's system: its app op, and the screen where it is allowed.
 */
public class MeizuPermission {
    public static boolean checkPermission(Context context) {
        return OverlayOps.isAllowed(context);
    }

    public static void applyPermission(Context context) {
        OverlayOps.open(context);
    }
}
