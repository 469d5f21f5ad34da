/*
 * Lists launchable apps in an expandable list and lets the user toggle which are locked, saving
 * each toggle through LockedAppStore. AppLockManager is enabled while at least one app is locked
 * and disabled otherwise. onCreate first checks usage-access permission on Lollipop and later. It
 * then runs an AsyncTask that loads apps in the background, seeds a fixed default lock set on
 * first run and splits locked apps out. Back on the UI thread the task builds the adapter with
 * locked apps placed first. Child clicks then change allApps and lockedApps in place and refresh
 * the adapter and counters.
 */
package com.ralvanix.android.clean.without.applock;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.common.TrackedActivity;
import com.ralvanix.android.clean.common.util.AppUtil;
import com.ralvanix.android.clean.main.MainActivity;
import com.belrivan.dc.internal.bean.LocationInfoBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PbAppLockActivity extends TrackedActivity implements View.OnClickListener {
    private TextView titleView;
    private TextView nameView;
    private TextView childCountView;
    private TextView numberView;

    private ExpandableListView listView;
    private AppListAdapter adapter;
    private LinearLayout groupHeadLayout;
    private LinearLayout loadingLayout;
    /**
     * Both lists go to the adapter, and the click handler changes them in place before
     * notifyDataSetChanged(). Reassigning either list would leave the adapter showing the old one.
     */
    private List<AppInfo> allApps;
    private List<AppInfo> lockedApps;
    private LockedAppStore lockedAppStore = null;
    /**
     * Read on the UI thread in onPreExecute and then used in doInBackground, so it must be set
     * before the task body runs.
     */
    private boolean isFirst;
    private String fromSource = "";

    /**
     * True only if some activity resolves the usage-access settings intent. Any exception during
     * the query gives false, which onCreate treats as the device having no such screen.
     */
    private boolean hasUsageAccessSettings(Context context) {
        boolean isMatched = false;
        try {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            isMatched = (resolveInfoList.size() > 0);
        } catch (Exception e){
            e.printStackTrace();
        }
        return isMatched;
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        groupHeadLayout = findViewById(R.id.layout_grouphead);
        nameView = findViewById(R.id.tv_name);
        childCountView = findViewById(R.id.tv_childcount);
        listView = findViewById(R.id.el_listview);
        loadingLayout = findViewById(R.id.rl_loading);
        groupHeadLayout.setVisibility(View.GONE);
        numberView = findViewById(R.id.tv_number);

        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    /**
     * Runs on the background thread and appends one AppInfo per launcher activity. An app with two
     * launcher activities is therefore added twice. allApps must already exist.
     */
    public void loadLaunchableApps() {
        PackageManager manager = getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = manager.queryIntentActivities(mainIntent, 0);

        for (ResolveInfo info : apps) {
            String pkg = info.activityInfo.packageName;
            String label = (String)info.loadLabel(manager);
            // Skips entries with an empty package or label, and this app's own package, so the app
            // cannot lock itself.
            if (!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(label) && !pkg.equals("com.ralvanix.android.clean")) {
                AppInfo app = new AppInfo();
                app.setPackageName(pkg);
                app.setAppName(label);
                try {
                    Drawable d = manager.getApplicationIcon(pkg);
                    app.setIcon(d);
                } catch (PackageManager.NameNotFoundException e) {
                    // If the package vanishes between the query and the icon lookup, this app's
                    // launcher icon is used instead of dropping the entry.
                    Drawable d = getResources().getDrawable(R.drawable.ic_launcher);
                    app.setIcon(d);
                    e.printStackTrace();
                }
                allApps.add(app);
            }
        }
    }

    /**
     * Checks the usage-stats app-op for this process's uid and package. Only MODE_ALLOWED counts
     * as granted, and before KitKat the result is always false.
     */
    public boolean hasUsageStatsPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            final int mode = appOpsManager.checkOpNoThrow(
                    "android:get_usage_stats", android.os.Process.myUid(), getPackageName());
            return (mode == AppOpsManager.MODE_ALLOWED);
        }
        return false;
    }

    /**
     * Moves every app whose package is in the stored locked list from allApps to lockedApps and
     * marks it locked, keeping their relative order. Iterator.remove avoids the
     * ConcurrentModificationException that list removal inside the loop would cause. Example:
     * allApps [A,B,C] with stored [B] becomes allApps [A,C] and lockedApps [B].
     */
    protected void moveLockedApps() {
        List<String> lockedPackages = lockedAppStore.getLockedPackages();
        Iterator<AppInfo> iterator = allApps.iterator();
        while (iterator.hasNext()) {
            AppInfo app = iterator.next();
            if (lockedPackages.contains(app.packageName)) {
                app.locked = true;
                lockedApps.add(app);
                iterator.remove();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if("toolbar".equals(fromSource) || "lock".equals(fromSource)) {
            Intent intent = new Intent(PbAppLockActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from", "onback");
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock);
        fromSource = getIntent().getStringExtra("from");
        initViews();
        // Check USAGE_STATS permission
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (hasUsageAccessSettings(this)) {
                if (!hasUsageStatsPermission(this)) {
                    Toast.makeText(PbAppLockActivity.this, R.string.app_lock_permission, Toast.LENGTH_LONG).show();
                    startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                }
            } else {
                Toast.makeText(PbAppLockActivity.this, R.string.app_lock_permission_error, Toast.LENGTH_LONG).show();
            }
        }

        // The store and both lists must exist before execute(), because the background task and
        // moveLockedApps use them.
        lockedAppStore = new LockedAppStore(this);
        allApps = new ArrayList<AppInfo>();
        lockedApps = new ArrayList<AppInfo>();

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                loadingLayout.setVisibility(View.VISIBLE);
                // Defaults to true, so the very first visit seeds the default lock set.
                isFirst = AppUtil.getBoolean(PbAppLockActivity.this, "applock_isfirst", true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                loadLaunchableApps();
                // First run only: of twelve fixed package names, each one present in allApps
                // (installed and launchable) is added to the store. moveLockedApps then picks
                // these up, because it runs afterwards.
                if(isFirst) {
                    for(int i = 0;i < allApps.size();i ++) {
                        String pkgname = allApps.get(i).packageName;
                        if(pkgname.equals("com.instagram.android")) lockedAppStore.addLockedPackage(pkgname);
                        if(pkgname.equals("com.facebook.katana")) lockedAppStore.addLockedPackage(pkgname);
                        if(pkgname.equals("com.facebook.orca")) lockedAppStore.addLockedPackage(pkgname);
                        if(pkgname.equals("com.imo.android.imoim")) lockedAppStore.addLockedPackage(pkgname);
                        if(pkgname.equals("com.snapchat.android")) lockedAppStore.addLockedPackage(pkgname);
                        if(pkgname.equals("com.netflix.mediaclient")) lockedAppStore.addLockedPackage(pkgname);
                        if(pkgname.equals("com.whatsapp")) lockedAppStore.addLockedPackage(pkgname);
                        if(pkgname.equals("com.skype.polaris")) lockedAppStore.addLockedPackage(pkgname);
                        if(pkgname.equals("com.android.contacts")) lockedAppStore.addLockedPackage(pkgname);
                        if(pkgname.equals("com.android.email")) lockedAppStore.addLockedPackage(pkgname);
                        if(pkgname.equals("com.android.mms")) lockedAppStore.addLockedPackage(pkgname);
                        if(pkgname.equals("com.android.gallery3d")) lockedAppStore.addLockedPackage(pkgname);
                    }
                }
                moveLockedApps();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Cleared only after loading finishes, so seeding happens on the first completed
                // load.
                AppUtil.putBoolean(PbAppLockActivity.this, "applock_isfirst", false);
                // The lock is enabled exactly when at least one app is locked. The same rule is
                // applied again after every click.
                if (lockedApps.size() > 0) {
                    AppLockManager.getInstance().enable(PbAppLockActivity.this);
                } else {
                    AppLockManager.getInstance().disable(PbAppLockActivity.this);
                }
                groupHeadLayout.setVisibility(View.GONE);
                // Puts the locked apps back at the front, so allApps again holds every app.
                // Example: allApps [A,C] and lockedApps [B] become [B,A,C].
                allApps.addAll(0,lockedApps);
                adapter = new AppListAdapter(PbAppLockActivity.this, allApps, lockedApps);
                listView.setAdapter(adapter);
                nameView.setText(getResources().getString(R.string.lock_apps));

                // The header shows the selected count reported by the adapter for group 0 and the
                // total number of apps.
                childCountView.setText(getResources().getString(R.string.app_selected_count, adapter.getSelectedCount(0), allApps.size()));
                numberView.setText(String.valueOf(adapter.getSelectedCount(0)) + " ");

                listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,int childPosition, long id) {
                        // The click handler uses allApps.remove(childPosition), so it relies on
                        // the child index within the clicked group matching the app's index in
                        // allApps. Locking moves the app to the front and unlocking moves it to
                        // the end. Example: on [B,A,C] with B locked, clicking A gives [A,B,C];
                        // clicking B then gives [A,C,B].
                        AppInfo app = (AppInfo) ((List) adapter.getGroup(groupPosition)).get(childPosition);
                        if (!app.locked) {
                            lockedAppStore.addLockedPackage(app.packageName);
                            app.locked = true;
                            lockedApps.add(app);
                            allApps.remove(childPosition);
                            allApps.add(0,app);
                            adapter.notifyDataSetChanged();
                        } else {
                            lockedAppStore.removeLockedPackage(app.packageName);
                            lockedApps.remove(app);
                            app.locked = false;
                            allApps.remove(childPosition);
                            allApps.add(app);
                            adapter.notifyDataSetChanged();
                        }
                        // The label and count text refresh only for clicks in group 0, while the
                        // number badge refreshes on every click.
                        if(groupPosition == 0) {
                            nameView.setText(getResources().getString(R.string.lock_apps));
                            childCountView.setText(getResources().getString(R.string.app_selected_count, adapter.getSelectedCount(0),allApps.size()));
                        }
                        numberView.setText(String.valueOf(adapter.getSelectedCount(0)) + " ");
                        if (lockedApps.size() > 0) {
                            AppLockManager.getInstance().enable(PbAppLockActivity.this);
                        } else {
                            AppLockManager.getInstance().disable(PbAppLockActivity.this);
                        }
                        // Returns false, so the click is reported as not consumed.
                        return false;
                    }
                });
                // Opens the first group if the adapter reports children there; otherwise it opens
                // group 1.
                if(adapter.getChildrenCount(0) > 0)
                    listView.expandGroup(0);
                else listView.expandGroup(1);
                loadingLayout.setVisibility(View.GONE);
            }
        }.execute();
        LocationInfoBean locationInfoBean = new LocationInfoBean(this);
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("country", locationInfoBean.getCountryOrDefault());
        MobclickAgent.onEvent(this, "entry_setlockedapp_activity_count", map);
    }

    /**
     * Opens the lock settings screen.
     */
    public void setClick(View view){
        startActivity(new Intent(PbAppLockActivity.this,PbAppLockSettingActivity.class));
    }
}
