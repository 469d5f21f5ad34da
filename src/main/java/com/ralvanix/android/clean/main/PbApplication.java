/*
 * Runs once per process as the Application and publishes itself and its context through static
 * fields that other code reads. onCreate sets those fields, builds the shared AppCtx and channel
 * id, then starts the analytics SDKs and the ad library. It also stores the first launch time if
 * none is stored yet, and starts the notification background service. Alongside this are small
 * holders for per-process state, such as the last active time and selected packages, plus a lazily
 * built Google Analytics tracker that trackScreen uses to send screen views.
 */
package com.ralvanix.android.clean.main;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.AppCtx;
import android.content.pm.PackageManager;

import com.ralvanix.android.clean.common.bean.RunningProcessBean;
import com.ralvanix.android.clean.common.event.CleanEvent;
import com.ralvanix.android.clean.common.util.AppInitHelper;
import com.ralvanix.android.clean.common.util.AppUtil;
import com.ralvanix.android.clean.common.util.ItemBean;
import com.ralvanix.android.clean.receiver.PbNotifyBackgroundService;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.belrivan.dc.external.config.AdInitializer;
import com.belrivan.dc.external.tracking.AdManager;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PbApplication extends Application {
    /**
     * These public statics are shared across the whole process and are set from onCreate, so they
     * are only valid after it has run.
     */
    public static int counter;
    private Map<String, List<ItemBean>> listenersMap;
    public static int launchCount;
    public static PbApplication instance;
    public static Context appContext;
    public static String channelId;
    public static String processName;
    public static AppCtx appCtx;
    public static boolean isReady = false;
    private long lastActiveTime;
    public static ArrayList<RunningProcessBean> runningProcesses = null;
    private HashSet selectedPackages;
    private Set whitelist;
    private boolean pendingUpdate;
    private boolean tracking;
    public static int sessionCount = 0;
    private Tracker tracker;
    private long lastTime = 0;
    private long startTime = 0;
    private long delayMillis = 3000;
    @Override
    public void onCreate() {
        super.onCreate();
        // instance and appContext are assigned first, because initUmeng and the calls below read
        // appContext, and the Facebook calls use the appCtx built on the next line.
        instance = this;
        appContext = getApplicationContext();
        appCtx = AppCtx.newInstance(getApplicationContext(),AdManager.getAppCtxConfig(getApplicationContext()));
        channelId = AdManager.getChannelId(getApplicationContext());
        // onCreate resets the ready flag and the process list.
        isReady = false;
        runningProcesses = null;
        //初始化第三方数据统计组件
        initUmeng();
        AppInitHelper.init(this);
        // Called here for its side effect of building the tracker early when analytics is enabled.
        getTracker();
        //FB统计
        FacebookSdk.sdkInitializen(appCtx, AdManager.getChannelId(appContext));
        AppEventsLogger.activateApp(appCtx);
        AdInitializer.initialize(this);
        //记录首次启动时间
        if(AdManager.getFirstLaunchTime(appContext)== 0L){
            long firstInstallTime = System.currentTimeMillis();
            AdManager.setFirstLaunchTime(appContext,firstInstallTime);
        }
        //开启通知栏后台服务
        Intent intent = new Intent(appContext,PbNotifyBackgroundService.class);
        // The service is started with the application context, so it does not depend on any
        // activity.
        startService(intent);
    }

    /**
     * Catching NoClassDefFoundError keeps startup going if the analytics classes are missing at
     * run time, and only the stack trace is printed.
     */
    private void initUmeng() {
        try{
            MobclickAgent.setScenarioType(appContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
            MobclickAgent.c(false);
            MobclickAgent.a(true);
            MobclickAgent.b(false);
        }catch (NoClassDefFoundError e){
            e.printStackTrace();
        }

    }


    /**
     * Posts a new CleanEvent on the default EventBus, which reaches any subscribers registered
     * there.
     */
    public static void postCleanEvent() {
        EventBus.getDefault().post(new CleanEvent());
    }

    public long getLastActiveTime() {
        return lastActiveTime;
    }

    public static PbApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public void setLastActiveTime(long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    /**
     * trackScreen is synchronized like getTracker, and it does nothing when getTracker returns
     * null because analytics is disabled.
     */
    public synchronized void trackScreen(String screenName) {
        Tracker t = getTracker();
        if (t != null) {
            t.setScreenName(screenName);
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    public void onProcessesLoaded(List list) {
    }

    public void setPendingUpdate(boolean pendingUpdate) {
        this.pendingUpdate = pendingUpdate;
    }

    /**
     * The time comes from the package manager rather than from the stored first launch time. It
     * returns 0 if the package lookup fails.
     */
    public long getFirstInstallTime() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void setTracking(boolean tracking) {
        this.tracking = tracking;
    }

    public SharedPreferences getPreferences() {
        // The file name is the package name plus ".preferences", opened in private mode, so every
        // caller gets the same file.
        return this.getSharedPreferences(getAppContext().getPackageName() + ".preferences", Context.MODE_PRIVATE);
    }

    public Map<String, List<ItemBean>> getListeners() {
        return listenersMap;
    }

    /**
     * The set is created on first use, so this never returns null.
     */
    public HashSet getSelectedPackages() {
        if (null == selectedPackages) {
            selectedPackages = new HashSet();
        }
        return selectedPackages;
    }

    public Set getWhitelist() {
        return whitelist;
    }

    public synchronized Tracker getTracker() {
        // The tracker is built at most once, and only while analytics is enabled. When analytics
        // is disabled, null is returned and callers must check for it.
        if (tracker == null && AppUtil.isAnalyticsEnabled()) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            // setLocalDispatchPeriod takes seconds, so 1800 batches hits every 30 minutes.
            analytics.setLocalDispatchPeriod(1800);

            tracker = analytics.newTracker("UA-XXXXXXXXX-X");
            tracker.enableAdvertisingIdCollection(true);
            tracker.enableAutoActivityTracking(true);
            tracker.enableExceptionReporting(true);
        }
        return tracker;
    }
}
