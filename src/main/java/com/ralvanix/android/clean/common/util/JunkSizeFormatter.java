/*
 * Turns a merge group's JunkStats payload into size text through AppUtil; any other payload, null
 * included, fails the instanceof test and returns the caller's text unchanged.
 */
package com.ralvanix.android.clean.common.util;

import android.app.Activity;

import com.ralvanix.android.clean.inside.junk.model.JunkMergeGroup;
import com.ralvanix.android.clean.inside.junk.model.JunkStats;

/**
 * A scan counter's text: the group's total size found so far.
 */
public class JunkSizeFormatter {
    public static String format(JunkMergeGroup group, String oldText, Activity activity) {
        Object payload = group.getPayload();
        if (!(payload instanceof JunkStats)) {
            return oldText;
        }
        return AppUtil.formatSize(((JunkStats) payload).totalSize, activity);
    }
}
