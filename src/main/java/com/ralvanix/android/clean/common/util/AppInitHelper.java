package com.ralvanix.android.clean.common.util;

import com.ralvanix.android.clean.main.PbApplication;

public class AppInitHelper {
    /**
     * Notes the name of the process that the application runs in.
     */
    public static void init(PbApplication application) {
        PbApplication.processName = AppUtil.getProcessName(application);
    }
}
