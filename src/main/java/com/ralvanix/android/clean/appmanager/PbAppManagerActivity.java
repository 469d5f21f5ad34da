package com.ralvanix.android.clean.appmanager;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.common.TrackedActivity;
import com.ralvanix.android.clean.main.MainActivity;
import com.belrivan.dc.internal.ad.cache.listener.AdListener;
import com.belrivan.dc.internal.bean.LocationInfoBean;
import com.belrivan.dc.internal.service.AdCacheService;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists installed packages in two tabs, user and system, leaving out this app itself. Rows are
 * dropped when a package-removed broadcast arrives.
 */
public class PbAppManagerActivity extends TrackedActivity  implements View.OnClickListener {

    private List<AppInfo> userApps;
    private List<AppInfo> systemApps;
    private ProgressDialog progressDialog;
    private AppListAdapter adapter;
    private ListView listView;
    private View userAppView;
    private View systemAppView;
    private Method sizeMethod;
    private PackageRemovedReceiver packageRemovedReceiver;
    private String sourceFrom;
    private TextView userAppTab;
    private TextView systemAppTab;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);

        // The same id 12 is used later by showAd and by releaseAd in onDestroy.
        AdCacheService.preloadAd(12);

        // May be null; TextUtils.equals accepts null. The values "lock" and "toolbar" skip the ad
        // after loading and send back presses to MainActivity.
        sourceFrom = getIntent().getStringExtra("from");
        userApps = new ArrayList<AppInfo>();
        systemApps = new ArrayList<AppInfo>();
        userAppView = findViewById(R.id.view1);
        userAppView.setVisibility(View.VISIBLE);
        systemAppView = findViewById(R.id.view2);
        systemAppView.setVisibility(View.INVISIBLE);
        listView = findViewById(R.id.user_listview);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);
        userAppTab = findViewById(R.id.user_app);
        systemAppTab = findViewById(R.id.system_app);
        userAppTab.setOnClickListener(this);
        systemAppTab.setOnClickListener(this);
        findViewById(R.id.user_back).setOnClickListener(this);

        LocationInfoBean locationInfo = new LocationInfoBean(PbAppManagerActivity.this);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("country", locationInfo.getCountryOrDefault());
        MobclickAgent.onEvent(this,"entry_appmanager_activity_count", map);

        adapter = new AppListAdapter(this);
        listView.setAdapter(adapter);

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerPackageReceiver();

        loadApps();
    }

    /**
     * The dialog is shown on the UI thread and the package query runs on a worker thread. Loading
     * labels and icons for every package is slow. The result is posted back with runOnUiThread,
     * and the user tab is filled first.
     */
    private void loadApps() {
        showProgressDialog();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    queryPackages();
                } catch (Exception e) {
                    // What was read before the failure is still shown, and the dialog closed.
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may be finishing by the time the query ends, and its
                        // window must not be touched then.
                        if (!isFinishing()) {
                            if (!TextUtils.equals(sourceFrom, "lock") && !TextUtils.equals(sourceFrom, "toolbar")) {
                                showAd();
                            }
                            if (listView != null && adapter != null) {
                                adapter.clearApps();
                                adapter.addApps(userApps);
                                adapter.notifyDataSetInvalidated();
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                    // Cleared so onDestroy does not dismiss the same dialog
                                    // again.
                                    progressDialog = null;
                                }
                            }
                        }
                    }
                });
            }
        });
        t.start();

    }

    private void showAd() {
        AdCacheService.showAd(12, getApplicationContext(), new AdListener(){
            @Override
            public void onFinish(){
            }
        });
    }

    /**
     * Not cancelable, so the user cannot close it. Only a finished load or onDestroy closes it. It
     * is not shown if the activity is already finishing.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getResources().getString(R.string.progress_loading));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * Runs on the worker thread. Both lists are cleared first so a repeated call does not add
     * duplicates.
     */
    private void queryPackages() {
        userApps.clear();
        systemApps.clear();

        PackageManager pm = getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);

        try {
            // If the lookup fails, sizeMethod stays null. The invoke below then throws into the
            // empty catch, and every size stays 0.
            sizeMethod = getPackageManager().getClass().getMethod("getPackageSizeInfo",
                    new Class[] {
                            String.class, IPackageStatsObserver.class
                    });
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        String ownPackage=getApplicationContext().getPackageName();

        for (final PackageInfo packageInfo : packages) {
            final String packageName = packageInfo.packageName;
            // This app is left out of its own list.
            if (TextUtils.equals(ownPackage,packageName)) continue;

            final AppInfo appInfo  = new AppInfo();
            appInfo.setIcon(packageInfo.applicationInfo.loadIcon(pm));
            int flag = packageInfo.applicationInfo.flags;
            appInfo.setUid(packageInfo.applicationInfo.uid);
            if ((flag & ApplicationInfo.FLAG_SYSTEM) != 0) {
                appInfo.setUserApp(false);
            } else {
                appInfo.setUserApp(true);
            }
            // FLAG_EXTERNAL_STORAGE marks an app installed on external storage, so internal is
            // false for it.
            if ((flag & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                appInfo.setInternal(false);
            } else {
                appInfo.setInternal(true);
            }
            appInfo.setLabel(packageInfo.applicationInfo.loadLabel(pm).toString());
            appInfo.setPackageName(packageName);
            appInfo.setVersionName(packageInfo.versionName);

            // The size is reported asynchronously through the hidden getPackageSizeInfo API
            try {
                // The observer is called later and on another thread. Until then the size is 0,
                // and a row shows whatever value is present when it is bound.
                sizeMethod.invoke(getPackageManager(), new Object[] {
                        packageName, new IPackageStatsObserver.Stub() {
                    @Override
                    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                        synchronized (appInfo) {
                            // For example, 2,000 cache + 10,000 code + 5,000 data bytes gives
                            // 17,000, which shows as "16.6 KB".
                            long dataSize = pStats.cacheSize + pStats.codeSize + pStats.dataSize;
                            appInfo.setSize(dataSize);
                        }
                    }
                }
                });
            } catch (Exception e) {
            }
            // The same FLAG_SYSTEM test decides which tab list the app joins.
            if ((flag & ApplicationInfo.FLAG_SYSTEM) != 0) {
                appInfo.setUserApp(false);
                systemApps.add(appInfo);
            } else {
                appInfo.setUserApp(true);
                userApps.add(appInfo);
            }
        }
    }

    private void registerPackageReceiver() {
        packageRemovedReceiver = new PackageRemovedReceiver();
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addDataScheme("package");
        registerReceiver(packageRemovedReceiver, packageFilter);
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP brings an existing MainActivity forward and drops the activities above it. The
        // "from" extra tells it the return came from here.
        if ("toolbar".equals(sourceFrom) || "lock".equals(sourceFrom)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from", "onback");
            startActivity(intent);
            showAd();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Each tab clears the adapter and refills it from its own list, so the rows never mix.
        switch (v.getId()) {
            case R.id.system_app:
                userAppView.setVisibility(View.INVISIBLE);
                systemAppView.setVisibility(View.VISIBLE);
                if (adapter != null) {
                    adapter.clearApps();
                    adapter.addApps(systemApps);
                    adapter.notifyDataSetInvalidated();
                }
                break;
            case R.id.user_app:
                userAppView.setVisibility(View.VISIBLE);
                systemAppView.setVisibility(View.INVISIBLE);
                if (adapter != null) {
                    adapter.clearApps();
                    adapter.addApps(userApps);
                    adapter.notifyDataSetInvalidated();
                }
                break;
            case R.id.user_back:
                onBackPressed();
                break;
        }
    }

    public class PackageRemovedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An update removes and adds the package again (EXTRA_REPLACING); its row stays.
            if (action.equals(Intent.ACTION_PACKAGE_REMOVED) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                String packageName = intent.getDataString();
                if (!TextUtils.isEmpty(packageName) && adapter != null) {
                    // getDataString returns a URI such as "package:com.example.app". The part
                    // after the first colon, "com.example.app", is the name the adapter matches.
                    if (packageName.contains(":")) {
                        packageName = packageName.substring(packageName.indexOf(":") + 1);
                    }
                    adapter.removeApp(packageName);
                    adapter.notifyDataSetChanged();
                    // Also off the tab lists, which a tab switch shows again
                    removeFrom(userApps, packageName);
                    removeFrom(systemApps, packageName);
                }
            }
        }
    }

    private static void removeFrom(List<AppInfo> apps, String packageName) {
        for (int i = apps.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(apps.get(i).getPackageName(), packageName)) {
                apps.remove(i);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set to null after unregistering, so a second unregister cannot happen.
        if (packageRemovedReceiver != null) {
            unregisterReceiver(packageRemovedReceiver);
            packageRemovedReceiver = null;
        }

        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }

        if (!TextUtils.equals(sourceFrom, "lock") && !TextUtils.equals(sourceFrom, "toolbar")){
            AdCacheService.releaseAd(12);
        }

    }
}
