/*
 * Turns ad lifecycle events into named Umeng analytics events and attaches the country to most of
 * them. Per-ad events join positionName, networkName and formatName with underscores to form the
 * event name. Total events send one event named after the network, then a second one, through
 * recordTotalEvent, named after the position. init must run before any method that reads
 * locationInfo, because that field stays null until then.
 */
package com.belrivan.dc.external.tracking;

import android.content.Context;
import android.content.pm.AppCtx;

import com.ralvanix.android.clean.common.util.CommonUtils;
import com.ralvanix.android.clean.main.PbApplication;
import com.belrivan.dc.internal.ad.base.AdAdapter;
import com.belrivan.dc.internal.bean.LocationInfoBean;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告数据上报类
 */

public class AdAnalytics {
    public static Context appContext;
    private static LocationInfoBean locationInfo;
    private static final String tag = AdAnalytics.class.getSimpleName();

    /**
     * Unmapped codes fall back to "unknown", so event names stay well formed but all unmapped
     * positions merge into one name. For example, 2 yields "unknown".
     */
    public static String positionName(int position) {
        String positionName = "unknown";
        // 广告位
        switch (position) {
            case 1:
                positionName = "main";
                break;
            case 20:
                positionName = "phone";
                break;
            case 21:
                positionName = "sms";
                break;
            case 22:
                positionName = "wifi";
                break;
            case 25:
                positionName = "phone_int";
                break;
            case 26:
                positionName = "sms_int";
                break;
            case 27:
                positionName = "wifi_int";
                break;
            case 3:
                positionName = "pb";
                break;
            case 4:
                positionName = "jc";
                break;
            case 6:
                positionName = "quick";
                break;
            case 7:
                positionName = "lock";
                break;
            case 8:
                positionName = "appclean";
                break;
            case 9:
                positionName = "unlock";
                break;
            case 10:
                positionName = "splash";
                break;
            case 11:
                positionName = "finish";
                break;
            case 12:
                positionName = "appmanager";
                break;
            case 13:
                positionName = "applock";
                break;
            case 14:
                positionName = "finishback";
                break;
            case 23:
                positionName = "weather";
                break;
            case 24:
                positionName = "weather_close";
                break;
            case 28:
                positionName = "clean_anim";
                break;
			case 29:
				positionName = "clean_result_anim";
				break;
			case 30:
				positionName = "boost_anim";
				break;
			case 31:
				positionName = "boost_result_anim";
				break;
            case 32:
                positionName = "splash_bottom";
                break;
            case 2001:
                positionName = "lock_msg";
                break;
            case 2002:
                positionName = "notification_msg";
                break;
            case 2003:
                positionName = "other_enter";
                break;
            case 2004:
                positionName = "other_exit";
                break;
            case 42:
                positionName = "camera";
                break;
            case 43:
                positionName = "camera_int";
                break;
            case 40:
                positionName = "video";
                break;
            case 41:
                positionName = "video_int";
                break;
            case 44:
                positionName = "screenshot";
                break;
            case 45:
                positionName = "screenshot_int";
                break;
            case 46:
                positionName = "charge";
                break;
            case 47:
                positionName = "charge_int";
                break;
            default:
                break;
        }
        return positionName;
    }

    /**
     * Example: position 1, source 11 and style 3 give the event "main_adx_native_load_count".
     */
    public static void recordLoadCount(int position, int source, int style) {
        String event = positionName(position) + "_" + networkName(source) + "_" + formatName(style)+ "_load_count";
        logEvent(event);
    }

    public static void recordShowCount(int position, int source, int style, long loadTime) {
        String event = positionName(position) + "_" + networkName(source) + "_" + formatName(style)+ "_show_count";
        // A nonzero loadTime only marks the event as a duplicate. The time itself is never sent.
        logDuplicateEvent(event, loadTime != 0);
    }

    /**
     * errorText goes into the adError parameter, not into the event name.
     */
    public static void recordErrorCount(int position, int source, int style, String errorText) {
        String event = positionName(position) + "_" + networkName(source) + "_" + formatName(style)+ "_error_count";
        logErrorEvent(event, errorText);
    }

    /**
     * AdInitializer.initialize calls this with the application context. Until it runs, every
     * method that reads locationInfo throws NullPointerException.
     */
    public static void init(Context context) {
        appContext = context;
        locationInfo = new LocationInfoBean(appContext);
    }

    /**
     * Sends two events. For example, partner 15 at position 10 first sends
     * "appnext_total_loaded_count" with position "splash", then recordTotalEvent sends
     * "splash_total_loaded_count" with source "appnext".
     */
    public static void recordTotalLoaded(AdAdapter adapter) {
        String partnerName = networkName(adapter.getStrategy().getPartner());
        String event = partnerName + "_" + "total_loaded_count";
        Map<String, String> param = new HashMap();
        param.put("country", locationInfo.getCountryOrDefault());
        param.put("position", positionName(adapter.getPosition()));
        MobclickAgent.onEvent(appContext, event, param);
        recordTotalEvent(adapter, "_" + "total_loaded_count");
    }

    /**
     * Only the network-named event carries ErrorCode; the position-named event from
     * recordTotalEvent has only country and source.
     */
    public static void recordTotalError(AdAdapter adapter, String errorText) {
        String partnerName = networkName(adapter.getStrategy().getPartner());
        String event = partnerName + "_" + "total_error_count";
        Map<String, String> param = new HashMap();
        param.put("country", locationInfo.getCountryOrDefault());
        param.put("ErrorCode", errorText);
        param.put("position", positionName(adapter.getPosition()));
        MobclickAgent.onEvent(appContext, event, param);
        recordTotalEvent(adapter, "_" + "total_error_count");
    }


    /**
     * 上报替换 Context 的调用信息
     */
    public static void reportReplaceContext(Class<?> cls, String key, int position) {
        // When the package name from PbApplication.appCtx is non-empty, the reported name comes
        // from a new AppCtx built with that name; otherwise the direct getPackageName result is
        // used. The event goes through PbApplication.appContext, not this class's appContext, and
        // carries no country.
        AppCtx appCtx = PbApplication.appCtx;
        String packageName = appCtx.getPackageName();
        if (CommonUtils.isEmpty(packageName)) {
            packageName = appCtx.getPackageName();
        } else {
            packageName = AppCtx.newInstance(appCtx, packageName).getPackageName();
        }
        String adPosition = AdAnalytics.positionName(position);
        Map<String, String> params = new HashMap<>();
        // For example, class Foo with key "load" gives "Foo_load".
        params.put("Class_Method", cls.getSimpleName() + "_" + key);
        params.put("AdPosition", adPosition);
        params.put("packageName", packageName);
        MobclickAgent.onEvent(PbApplication.appContext, "ad_replace_context_info", params);
    }

    /**
     * Load and click counts take this path, which attaches only the country.
     */
    public static void logEvent(String event) {
        DebugLog.logError(tag, event);
        Map<String, String> param = new HashMap();
        param.put("country", locationInfo.getCountryOrDefault());
        MobclickAgent.onEvent(appContext, event, param);
    }

    public static void logErrorEvent(String event, String error) {
        DebugLog.logError(tag, event + " --- e:" + error);
        Map<String, String> param = new HashMap();
        param.put("adError", error);
        param.put("country", locationInfo.getCountryOrDefault());
        MobclickAgent.onEvent(appContext, event, param);
    }

    /**
     * The duplicate key is added only when hasDup is true; a false value leaves the key out rather
     * than sending "false".
     */
    public static void logDuplicateEvent(String event, boolean hasDup) {
        DebugLog.logError(tag, event + " --- [duplicate]:" + hasDup);
        Map<String, String> param = new HashMap();
        if (hasDup) {
            param.put("duplicate", hasDup + "");
        }
        param.put("country", locationInfo.getCountryOrDefault());
        MobclickAgent.onEvent(appContext, event, param);
    }

    /**
     * Codes 8, 12, 9 and 13 map to numbered variants of the same networks, and 0 gives "none". Any
     * unmapped code gives "unknown".
     */
    public static String networkName(int network) {
        String networkName = "unknown";
        switch (network) {
            case 1:
                networkName = "ziyou";
                break;

            case 2:
                networkName = "fb";
                break;
            case 8:
                networkName = "fb2";
                break;
            case 12:
                networkName = "fb3";
                break;
            case 3:
                networkName = "admob";
                break;
            case 9:
                networkName = "admob2";
                break;
            case 11:
                networkName = "adx";
                break;
            case 13:
                networkName = "adx2";
                break;
            case 14:
                networkName = "mopub";
                break;
            case 15:
                networkName = "appnext";
                break;
            case 0:
                networkName = "none";
                break;
            default:
                break;
        }
        return networkName;
    }

    public static void recordClickCount(int position, int source, int style) {
        String event = positionName(position) + "_" + networkName(source) + "_" + formatName(style)+ "_click_count";
        logEvent(event);
    }

    /**
     * duplicate is set whenever adapter.isFirstDisplay() returns false, so only an adapter's first
     * display is reported without it.
     */
    public static void recordTotalDisplay(AdAdapter adapter) {
        String partnerName = networkName(adapter.getStrategy().getPartner());
        String event = partnerName + "_" + "total_display_count";
        Map<String, String> param = new HashMap();
        param.put("country", locationInfo.getCountryOrDefault());
        if (!adapter.isFirstDisplay()) {
            param.put("duplicate", "true");
        }
        param.put("position", positionName(adapter.getPosition()));
        MobclickAgent.onEvent(appContext, event, param);
        recordTotalEvent(adapter, "_" + "total_display_count");
    }

    /**
     * @param suffix "_total_loaded_count" or "_total_error_count" or "_total_display_count" or "_total_click_count"
     */
    private static void recordTotalEvent(AdAdapter adapter, String suffix) {
        // The suffix is appended as is, so each caller supplies the leading underscore itself.
        String positionEvent = positionName(adapter.getPosition()) + suffix;
        DebugLog.logError(tag, positionEvent);
        Map<String, String> p = new HashMap();
        p.put("country", locationInfo.getCountryOrDefault());
        p.put("source", networkName(adapter.getStrategy().getPartner()));
        MobclickAgent.onEvent(appContext, positionEvent, p);
    }

    /**
     * For example, 4 gives "int"; any value outside 1 to 4 gives "unknown".
     */
    public static String formatName(int format) {
        String formatName = "unknown";
        switch (format) {
            case 4:
                formatName = "int";
                break;
            case 1:
                formatName = "banner";
                break;
            case 3:
                formatName = "native";
                break;
            case 2:
                formatName = "bigbanner";
                break;
            default: break;
        }
        return formatName;
    }

    /**
     * Unlike the other count methods, this sends no Umeng event and only writes to DebugLog, whose
     * output is always disabled.
     */
    public static void recordDismissCount(int position, int source, int style) {
        String event = positionName(position) + "_" + networkName(source) + "_" + formatName(style)+ "_dismiss_count";
        DebugLog.logError(tag, event);
    }

    /**
     * Follows the same two-event pattern as recordTotalLoaded and adds no extra parameters.
     */
    public static void recordTotalClick(AdAdapter adapter) {
        String partnerName = networkName(adapter.getStrategy().getPartner());
        String event = partnerName + "_" + "total_click_count";
        Map<String, String> param = new HashMap();
        param.put("country", locationInfo.getCountryOrDefault());
        param.put("position", positionName(adapter.getPosition()));
        MobclickAgent.onEvent(appContext, event, param);
        recordTotalEvent(adapter, "_" + "total_click_count");
    }
}
