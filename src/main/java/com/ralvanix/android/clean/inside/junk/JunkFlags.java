/*
 * Two static switches, both false at start, shared across the whole process as mutable state.
 */
package com.ralvanix.android.clean.inside.junk;

public class JunkFlags {
    public static boolean skipScan = false;
    public static boolean skipAd = false;
}
