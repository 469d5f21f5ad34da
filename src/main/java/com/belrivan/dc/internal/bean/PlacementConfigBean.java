package com.belrivan.dc.internal.bean;

import com.ralvanix.android.clean.common.util.CommonUtils;

/**
 * 广告位配置，格式为逗号分隔的五个整数
 */
public class PlacementConfigBean {
    public int adLimit = 0;
    public int adInterval = 0;
    public int windowHours = 24;
    public int dailyCap = 1;
    public int enabled = 1;

    public PlacementConfigBean() {
    }

    public PlacementConfigBean(String data) {
        if (!CommonUtils.isEmpty(data)) {
            String[] strArr = data.split(",");
            if (strArr != null && strArr.length == 5) {
                try {
                    this.adLimit = Integer.valueOf(strArr[0]);
                    this.adInterval = Integer.valueOf(strArr[1]);
                    this.windowHours = Integer.valueOf(strArr[2]);
                    this.dailyCap = Integer.valueOf(strArr[3]);
                    this.enabled = Integer.valueOf(strArr[4]);
                } catch (Exception e) {
                }
            }
        }
    }

    public String serialize() {
        String str = adLimit + "," + adInterval + "," + windowHours + ","
                + dailyCap + "," + enabled;
        return str;
    }

    public void reset() {
        adLimit = 0;
        adInterval = 0;
        windowHours = 24;
        dailyCap = 1;
        enabled = 1;
    }
}
