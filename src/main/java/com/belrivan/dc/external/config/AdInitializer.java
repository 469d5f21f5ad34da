/*
 * Runs SDK and analytics setup for any process of the app, then starts ad loading only in the main
 * process. initialize stores the application context in AdUnitIds first, because the setup calls
 * that follow are handed that stored context. startAdLoading can also be called on its own. When
 * no country is known, it starts a location fetch and delays the loader start.
 */
package com.belrivan.dc.external.config;

import android.content.Context;
import android.os.Handler;

import com.ralvanix.android.clean.common.util.AppUtil;
import com.ralvanix.android.clean.common.util.CommonUtils;
import com.kuklu.nativeads.j;
import com.mopub.common.MoPub;
import com.belrivan.dc.external.tracking.AdAnalytics;
import com.belrivan.dc.external.tracking.AdManager;
import com.belrivan.dc.internal.bean.LocationInfoBean;
import com.belrivan.dc.internal.config.AdLoader;
import com.belrivan.dc.internal.config.LocationFetcher;
import com.umeng.analytics.MobclickAgent;

public class AdInitializer {
    public static void initialize(Context context) {
        AdUnitIds.appContext = context.getApplicationContext();
        initAnalytics(AdUnitIds.appContext);
        AdAnalytics.init(AdUnitIds.appContext);
        // This is standard MoPub API: the location passed on is truncated to four decimal places.
        MoPub.setLocationAwareness(MoPub.LocationAwareness.TRUNCATED);
        MoPub.setLocationPrecision(4);
        AdManager.init(AdUnitIds.appContext);
        j.a(context);
        // Other processes of the app get the setup above but never start ad loading.
        if (AppUtil.getProcessName(context).equalsIgnoreCase(AppUtil.getMainProcessName())) {
            startAdLoading(context);
        }
    }

    public static void startAdLoading(Context context) {
        if (CommonUtils.isEmpty(new LocationInfoBean(context).getCountry())) {
            LocationFetcher.getInstance(context).fetchLocation();
            // The no-argument Handler binds to the calling thread's Looper, so this branch must
            // run on a thread that has one. The loader starts 500 ms after fetchLocation is
            // issued, and nothing here waits for the fetch to finish.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    AdLoader.getInstance(context, context.getApplicationContext().getClass().getSimpleName()).start();
                }
            }, 500);
        } else {
            AdLoader.getInstance(context, context.getApplicationContext().getClass().getSimpleName()).start();
        }

        // Runs at once in both branches, so on the delayed path it happens before AdLoader.start.
        AdManager.update(context, false);
        AppUtil.onAdsStarted(context);
    }

    private static void initAnalytics(Context context) {
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.c(false);
        MobclickAgent.a(true);
        MobclickAgent.b(false);
    }
}
