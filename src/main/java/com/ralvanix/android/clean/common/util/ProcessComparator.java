/*
 * Sorts running processes by memory size, largest first, because the arguments are swapped in
 * Long.compare, which also avoids the overflow that subtraction could cause.
 */
package com.ralvanix.android.clean.common.util;

import com.ralvanix.android.clean.common.bean.RunningProcessBean;

import java.util.Comparator;

/**
 * Largest memory first.
 */
public class ProcessComparator implements Comparator<RunningProcessBean> {
    @Override
    public int compare(RunningProcessBean a, RunningProcessBean b) {
        return Long.compare(b.getMemorySize(), a.getMemorySize());
    }
}
