package com.belrivan.dc.internal.config;

import android.content.Context;

import com.belrivan.dc.external.tracking.AdAnalytics;
import com.belrivan.dc.external.tracking.AdManager;
import com.belrivan.dc.internal.util.HttpTextLoader;
import com.ralvanix.android.clean.common.util.AppUtil;
import com.ralvanix.android.clean.common.util.CommonUtils;

import org.json.JSONObject;

/**
 * Fetches the device's location as JSON with "country" from the URL in the setting
 * AdManager.KEY_LOCATION_URL, and keeps it where LocationInfoBean reads it.
 */
public class LocationFetcher {
    private static LocationFetcher instance;
    private final Context context;
    private Thread thread;

    private LocationFetcher(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LocationFetcher getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LocationFetcher(context);
        }
        return instance;
    }

    public synchronized Thread fetchLocation() {
        final String url = AdManager.getString(context, AdManager.KEY_LOCATION_URL, "");
        if (CommonUtils.isEmpty(url) || (thread != null && thread.isAlive())) {
            return thread;
        }
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String text = new HttpTextLoader(context, url, null).load();
                try {
                    if (text != null && new JSONObject(text).has("country")) {
                        AppUtil.putValue(context, "preference_file_config", "location_info", text);
                        AdAnalytics.init(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "LocationFetcher");
        thread.start();
        return thread;
    }
}
