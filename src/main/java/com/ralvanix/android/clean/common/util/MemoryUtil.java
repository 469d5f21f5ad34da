package com.ralvanix.android.clean.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.ralvanix.android.clean.main.PbApplication;

/**
 * The device's memory and a process's share of it, in bytes.
 */
public class MemoryUtil {

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }

    public static long getAvailableMemory(Context context) {
        return memoryInfo(context).availMem;
    }

    public static long getTotalMemory() {
        return getTotalMemory(PbApplication.getAppContext());
    }

    public static long getTotalMemory(Context context) {
        return memoryInfo(context).totalMem;
    }

    /**
     * The process's total PSS.
     */
    public static long getProcessMemory(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{pid});
        if (infos == null || infos.length == 0 || infos[0] == null) {
            return 0;
        }
        return infos[0].getTotalPss() * 1024L;
    }
}
