package com.belrivan.dc.internal.bean;

import android.content.Context;

import com.ralvanix.android.clean.common.util.AppUtil;
import com.ralvanix.android.clean.common.util.DeviceUtils;
import com.ralvanix.android.clean.common.util.CommonUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class LocationInfoBean implements Serializable {
    private JSONObject json;

    public LocationInfoBean(Context context) {
        String str = (String) AppUtil.getPreferenceValue(context.getApplicationContext(), "preference_file_config", "location_info", String.class, "");
        try {
            if (str != null && str.length() > 0) {
                json = new JSONObject(str);
            }
        } catch (Exception e) {
            json = null;
        }
    }

    public String getCountryOrDefault() {
        String country = getCountry();
        return CommonUtils.isEmpty(country) ? DeviceUtils.getDeviceCountry() : country;
    }

    public String getCountry() {
        String country = "null";
        try {
            if (json != null && json.has("country")) {
                country = json.getString("country");
            }
        } catch (Exception e) {
        }
        return country;
    }

}
