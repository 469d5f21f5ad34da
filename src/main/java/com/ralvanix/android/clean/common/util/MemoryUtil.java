package com.ralvanix.android.clean.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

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
        long avail = memoryInfo(context).availMem;
        return avail > 0 ? avail : readKb("/proc/meminfo", "MemAvailable:");
    }

    public static long getTotalMemory() {
        return getTotalMemory(PbApplication.getAppContext());
    }

    /**
     * The total from the system, else from /proc/meminfo, where the kernel tells it too.
     */
    public static long getTotalMemory(Context context) {
        long total = memoryInfo(context).totalMem;
        return total > 0 ? total : readKb("/proc/meminfo", "MemTotal:");
    }

    /**
     * A "Name:   123 kB" line of a /proc file, in bytes; 0 when it can't be read.
     */
    private static long readKb(String file, String field) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith(field)) {
                    return Long.parseLong(line.substring(field.length()).replace("kB", "").trim()) * 1024L;
                }
            }
        } catch (IOException | NumberFormatException e) {
            // no such process, or no such line
        }
        return 0;
    }

    /**
     * The process's total PSS, else its resident size from /proc/<pid>/status.
     */
    public static long getProcessMemory(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{pid});
        if (infos != null && infos.length > 0 && infos[0] != null && infos[0].getTotalPss() > 0) {
            return infos[0].getTotalPss() * 1024L;
        }
        return readKb("/proc/" + pid + "/status", "VmRSS:");
    }
}
