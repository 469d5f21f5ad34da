package com.belrivan.dc.internal.util;

import android.content.Context;

import com.belrivan.dc.external.tracking.AdManager;

/**
 * 广告展示间隔闸门
 */
public class IntervalGate {
    private Context context;
    // 间隔，毫秒数，默认30秒
    private long intervalMillis = 30 * 1000;
    private long lastShown;
    private long currentTime;

    public IntervalGate(Context context, int position) {
        long intervalInSeconds = AdManager.getIntervalSeconds(context, position);
        if (intervalInSeconds > 0) {
            intervalMillis = intervalInSeconds * 1000;
        }
        this.context = context;
    }

    public boolean isIntervalElapsed() {
        currentTime = System.currentTimeMillis();
        if (currentTime - this.lastShown >= this.intervalMillis) {
            this.lastShown = currentTime;
            return true;
        }
        return false;
    }

}
