/*
 * Reports whether the keyguard is currently locked, taking a missing KeyguardManager as unlocked;
 * isLockActive gives the same answer as isLocked.
 */
package com.ralvanix.android.clean.without.lock;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * Whether the device's lock screen is up.
 */
public class LockStateUtils {
    public static boolean isLocked(Context context) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isKeyguardLocked();
    }

    public static boolean isLockActive(Context context) {
        return isLocked(context);
    }
}
