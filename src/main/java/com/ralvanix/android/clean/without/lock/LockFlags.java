package com.ralvanix.android.clean.without.lock;

public class LockFlags {
    // The lock-screen overlay is on the screen
    public static boolean isOverlayShowing = false;
}
