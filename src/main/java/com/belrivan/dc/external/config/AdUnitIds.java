/*
 * Holds the shared application context, which AdInitializer.initialize sets, and the appnext unit
 * IDs that AdIdProvider returns by position.
 */
package com.belrivan.dc.external.config;

import android.content.Context;

/**
 * 广告id
 */
public class AdUnitIds {
    public static Context appContext = null;

    public static String phoneUnitId = "YOUR_APPNEXT_PLACEMENT_ID_1";
    public static String generalUnitId = "YOUR_APPNEXT_PLACEMENT_ID_2";
    public static String splashUnitId = "YOUR_APPNEXT_PLACEMENT_ID_3";
    public static String mainUnitId = "YOUR_APPNEXT_PLACEMENT_ID_4";

    public static String animUnitId = "YOUR_APPNEXT_PLACEMENT_ID_5";
}
