/*
 * Runs the memory-boost screen. It keeps starting PbCleanerLocalService and pinging it over
 * EventBus until the service answers, then asks for one scan and builds a process list from the
 * RecordHolder events that stream back. Records are merged by package into collectedProcesses and
 * copied in batches into runningProcesses, the list the adapter shows, while the header total and
 * count are refreshed. An IntValue of 2 ends the scan: the list is sorted with checked rows first,
 * an optional clipboard row is added, and the boost button becomes usable. A boost posts a
 * ProcessListHolder for each checked process, runs a two-second progress animation on the shared
 * handler, then hands the cleaned list to PbApplication and opens PbBoostFinishActivity; the flags
 * destroyed, eventReceived, finishedScan and scanComplete, shared between the main thread and
 * background threads, gate the polling, the scan request and the boost.
 */
package com.ralvanix.android.clean.inside.pb;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.common.PbCleanerLocalService;
import com.ralvanix.android.clean.common.TrackedActivity;
import com.ralvanix.android.clean.common.bean.RunningProcessBean;
import com.ralvanix.android.clean.common.event.IntPair;
import com.ralvanix.android.clean.common.event.IntValue;
import com.ralvanix.android.clean.common.event.ProcessListHolder;
import com.ralvanix.android.clean.common.event.RecordHolder;
import com.ralvanix.android.clean.common.event.ReturnEvent;
import com.ralvanix.android.clean.common.event.TextValue;
import com.ralvanix.android.clean.common.event.TextWithCount;
import com.ralvanix.android.clean.common.event.TitleHolder;
import com.ralvanix.android.clean.common.util.AppCacheLoader;
import com.ralvanix.android.clean.common.util.AppUtil;
import com.ralvanix.android.clean.common.util.FormatUtil;
import com.ralvanix.android.clean.common.util.MemoryUtil;
import com.ralvanix.android.clean.common.util.ProcessComparator;
import com.ralvanix.android.clean.common.util.RateUtil;
import com.ralvanix.android.clean.common.view.BoostProgressView;
import com.ralvanix.android.clean.common.view.PopupMenu;
import com.ralvanix.android.clean.inside.junk.model.StartScanEvent;
import com.ralvanix.android.clean.inside.junk.model.ScanRequestEvent;
import com.ralvanix.android.clean.inside.junk.model.ScanResponseEvent;
import com.ralvanix.android.clean.inside.pb.bean.CleanProcessInfo;
import com.ralvanix.android.clean.inside.pb.bean.ModeConstants;
import com.ralvanix.android.clean.main.MainActivity;
import com.ralvanix.android.clean.main.PbApplication;
import com.belrivan.dc.internal.bean.LocationInfoBean;
import com.belrivan.dc.internal.service.AdCacheService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered as the click listener for both title layouts and both boost buttons, and as an
 * EventBus subscriber from onCreate or onStart until onReturn or onDestroy.
 */
public class PbBoostActivity extends TrackedActivity implements View.OnClickListener {
    private static final String TAG = PbBoostActivity.class.getSimpleName();
    public int screenWidth;
    private LinearLayout titleLayout;
    private LinearLayout titleLayout2;
    private TextView memorySizeText;
    private TextView memorySizeText2;
    private TextView unitText;
    private TextView unitText2;
    private TextView memoryBoostButton;
    private View ramToBeCleanView;
    private View ramToBeCleanView2;
    private TextView loadingView;
    private TextView runningCountText;
    private ListView processList;
    private LayoutInflater inflater;
    private Handler handler = new Handler();
    /**
     * Sum of the memory sizes of all checked rows, recomputed by updateTotalBoost and passed to
     * the finish page both raw as boostResult and formatted as size.
     */
    private long boostBytes = 0L;
    private RelativeLayout boostCleanLayout;
    private LinearLayout sanFinishLayout;
    private LinearLayout listContainerLayout;
    private BoostProgressView boostProgressView;
    /**
     * Counts the 200 ms ticks of the boost animation from 0 to 10; each tick sets the progress
     * view to ten times its value.
     */
    private int progressStep;
    private RelativeLayout waverLayout;
    private Drawable defaultIcon;
    private Intent serviceIntent;
    private RelativeLayout headerWaverLayout;
    private SharedPreferences sharedPreferences;
    /**
     * Set in onDestroy and cleared in onStart; the polling thread reads it to stop restarting the
     * service.
     */
    private boolean destroyed = false;
    /**
     * Set by the ScanResponseEvent handler on an EventBus background thread; it ends the polling
     * loop started in onStart.
     */
    private boolean eventReceived = false;
    /**
     * Guards the single StartScanEvent: set by the polling thread just before it posts the
     * request, or by the state-2 handler once the scan has ended.
     */
    private boolean finishedScan = false;
    /**
     * Becomes true only in the state-2 handler; before that startBoost returns without doing
     * anything.
     */
    private boolean scanComplete = false;
    private Animation rotateAnimation;
    /**
     * Last value received in an IntValue event: 1 empties the visible list and 2 finalizes it.
     */
    private int memoryState = 0;
    private PopupMenu popupMenu;
    private AppCacheLoader whiteListChecker;
    /**
     * killUnchecked does nothing unless this or pendingRestart is true; a full pass clears this
     * flag again.
     */
    private boolean pendingKill = false;
    private PackageManager packageManager;
    private boolean pendingRestart = false;
    private int usedPercent = 0;
    private int fromDeviceInfo = 0;
    private RunningProcessAdapter processAdapter;
    /**
     * Becomes true once the first RecordHolder has arrived.
     */
    private Boolean hasResult = false;
    private PbApplication application;
    /**
     * Checked, non-clipboard rows gathered when a boost starts; launchFinishPage copies them into
     * PbApplication.runningProcesses and posts them on the bus.
     */
    ArrayList<RunningProcessBean> cleanedProcesses;
    private int tickCount;
    private CleanProcessInfo cleanProcessInfo = null;
    /**
     * Taken from the quick_battery_delay_boost extra: when true, manual boost taps are ignored and
     * the boost starts by itself 500 ms after the scan completes.
     */
    private boolean quickBatteryBoost = false;
    /**
     * Packages of boosted rows that have a non-empty app name and are not system apps; filled by
     * startBoost.
     */
    protected ArrayList<String> cleanedPackages;
    protected int requestCode;
    private ViewGroup bannerContainer, bannerContainer1;


    /**
     * Creates the result lists before any lifecycle method runs, so startBoost and
     * launchFinishPage can add to and read them directly.
     */
    public PbBoostActivity() {
        cleanedProcesses = new ArrayList();
        tickCount = 0;
        cleanedPackages = new ArrayList();
        requestCode = 21;
    }

    /**
     * Passed to the adapter in onCreate; after that it is only cleared and refilled in place.
     */
    private ArrayList<RunningProcessBean> runningProcesses = null;
    /**
     * Every scanned process, one row per package, in arrival order; it is the source for the batch
     * refreshes and for the final list at state 2.
     */
    private ArrayList<RunningProcessBean> collectedProcesses = null;
    /**
     * Counts new packages since the last batch refresh; compared against batchSize in the
     * RecordHolder handler.
     */
    private int batchCounter = 0;
    private int batchSize = 7;

    /**
     * Adds the memory of bean to the existing row with the same package and rewrites that row's
     * size label; returns false when no row matches, so the caller appends bean instead. Example:
     * rows of 1,048,576 and 524,288 bytes merge to 1,572,864, which is above the 1048500
     * threshold, so 1,572,864 / 1,048,576 = 1.5 is scaled to 150, rounded and scaled back, giving
     * the label 1.5MB.
     */
    private boolean mergeProcess(RunningProcessBean bean) {
        Iterator<RunningProcessBean> iterator = collectedProcesses.iterator();
        while (iterator.hasNext()) {
            RunningProcessBean current = iterator.next();
            if (!current.packageName.equals(bean.packageName))
                continue;

            current.setMemorySize(current.getMemorySize() + bean.getMemorySize());
            float size = current.getMemorySize();
            // Sizes at or below the threshold get a KB label with two decimals: 524,288 bytes
            // gives 524,288 / 1,024 = 512, shown as 512.0KB.
            if (size > 1048500.0f) {
                float whole = Math.round(size / 1048576.0 / 0.01);
                current.setProcessName((float) (whole * 0.01) + "MB");
            } else {
                float whole = Math.round(size / 1024.0 / 0.01);
                current.setProcessName((float) (whole * 0.01) + "KB");
            }
            return true;
        }
        return false;
    }

    /**
     * Does nothing until the scan has finished. It first asks the list to scroll to the first
     * checked process row, then posts the collection step to the list's queue so it runs after
     * that request, when the first and last visible positions are read.
     */
    private void startBoost() {
        if (this.scanComplete) {
            this.scrollToFirstSelected();
            Runnable boostRunnable = new Runnable() {
                public void collectSelected() {
                    int firstVisible = processList.getFirstVisiblePosition();
                    int lastVisible = processList.getLastVisiblePosition();
                    ArrayList<View> viewList = new ArrayList<>();
                    // Walks every row in display order; unchecked rows are skipped, and a checked
                    // clipboard row clears the clipboard instead of being boosted.
                    for (int i = 0; i < runningProcesses.size(); ++i) {
                        if (!runningProcesses.get(i).checked)
                            continue;

                        if (runningProcesses.get(i).scanned) {
                            clearClipboard();
                            continue;
                        }

                        RunningProcessBean current = runningProcesses.get(i);
                        cleanedProcesses.add(current);
                        // Each boosted process is announced with code 0, the same code
                        // killUnchecked uses for a single pid.
                        EventBus.getDefault().post(new ProcessListHolder(current.pid, 0));
                        if (!TextUtils.isEmpty(AppUtil.getAppName(getApplicationContext(), current.packageName))
                                && !AppUtil.isSystemApp(current.packageName)) {
                            cleanedPackages.add(current.packageName);
                        }

                        // Only rows whose index lies between the first and last visible positions
                        // contribute a view here.
                        if (i >= firstVisible && i <= lastVisible) {
                            View view = processAdapter.getViewForPosition(i);
                            if (!viewList.contains(view)) {
                                viewList.add(view);
                            }
                        }
                    }

                    // boostProgressView is looked up here because every tick of animateProgress
                    // writes to it; the list is then swapped for the progress layout before the
                    // ticks start.
                    boostProgressView = findViewById(R.id.boosting_view);
                    sanFinishLayout.setVisibility(View.GONE);
                    listContainerLayout.setVisibility(View.GONE);
                    boostCleanLayout.setVisibility(View.VISIBLE);
                    animateProgress();
                }

                @Override
                public void run() {
                    // The list is disabled first, so check states cannot change while the
                    // selection is being collected.
                    processList.setEnabled(false);
                    collectSelected();
                }
            };
            this.processList.post(boostRunnable);
        }
    }

    private void finishBoost() {
        launchFinishPage();
        finish();
    }

    private void updateCountText() {
        if (this.runningProcesses != null)
            this.runningCountText.setText("" + this.runningProcesses.size());
    }

    /**
     * Removes from the list every row whose package is neither whitelisted nor ignored by
     * whiteListChecker, posting a ProcessListHolder with code 0 for its pid; the checked state of
     * a row is not consulted. The iterator's own remove lets the list shrink during the walk, and
     * the adapter is notified after each removal.
     */
    private synchronized void killUnchecked() {
        if (this.runningProcesses != null && (this.pendingKill || this.pendingRestart)) {
            Iterator<RunningProcessBean> iterator = this.runningProcesses.iterator();
            while (iterator.hasNext()) {
                RunningProcessBean processBean = iterator.next();
                if (this.whiteListChecker.isWhitelisted(processBean.packageName)
                        || this.whiteListChecker.isIgnored(processBean.packageName))
                    continue;

                EventBus.getDefault().post(new ProcessListHolder(processBean.pid, 0));
                iterator.remove();
                this.processAdapter.notifyDataSetChanged();
                try {
                    // When the screen was opened from the restart-service notification, the first
                    // removed row clears pendingRestart.
                    if (this.getIntent().hasExtra("fromRestartServiceNotify")) {
                        String pkg = this.getIntent().getStringExtra("auto_pkg");
                        if (!TextUtils.isEmpty(pkg) && pkg.equals(processBean.packageName)) {
                        }

                        this.pendingRestart = false;
                    }
                } catch (Exception exception) {
                    continue;
                }
            }
            // pendingKill is cleared only after the whole list has been walked.
            this.pendingKill = false;
        }
    }

    @SuppressLint("NewApi")
    private String readClipboardText() {
        String content = "";
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null && clipboard.hasText()) {
                    content = String.valueOf(clipboard.getText());
                    if (content == null) {
                        content = "";
                    }
                }
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null && clipboard.hasText()) {
                    content = String.valueOf(clipboard.getText());
                    if (content == null) {
                        content = "";
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return content.trim();
    }

    /**
     * Percentage of total memory in use, rounded: with 4,000 total and 1,000 available, 3,000 /
     * 4,000 = 0.75, giving 75.
     */
    private void computeUsedPercent() {
        long total = MemoryUtil.getTotalMemory();
        long available = MemoryUtil.getAvailableMemory(this);
        this.usedPercent = (int) Math.round((float) (total - available) / MemoryUtil.getTotalMemory() * 1.0 * 100.0);
    }

    /**
     * Shows ad slot 31 in the second banner container, then schedules ten ticks 200 ms apart on
     * the shared handler. The ticks set progress to 10, 20 and so on up to 100, and the tenth
     * calls finishBoost about two seconds after this call.
     */
    private void animateProgress() {
        AdCacheService.show(31, bannerContainer1);
        this.progressStep = 0;
        final Runnable progressTick = new Runnable() {
            @Override
            public void run() {
                ++progressStep;
                // Integer arithmetic: step 3 gives 300 / 10 = 30.
                boostProgressView.setProgress(100 * progressStep / 10);
                if (progressStep < 10) {
                    long delayCheck = 200;
                    handler.postDelayed(this, delayCheck);
                    return;
                }
                finishBoost();
            }
        };
        long delayCheck = 200;
        this.handler.postDelayed(progressTick, delayCheck);
    }

    /**
     * Falls back to defaultIcon for an empty package name, a failed lookup such as an uninstalled
     * package, a null icon, or an OutOfMemoryError while the icon loads.
     */
    public Drawable getAppIcon(String packageName) {
        Drawable icon = null;
        if (TextUtils.isEmpty(packageName)) {
            return this.defaultIcon;
        }
        try {
            icon = this.packageManager.getApplicationIcon(packageName);
            if (icon != null) {
                return icon;
            }
        } catch (Exception exception) {
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
            icon = null;
        }
        return this.defaultIcon;
    }

    /**
     * Selects the first checked row that is not the clipboard row; when there is none, the list
     * stays where it is.
     */
    public void scrollToFirstSelected() {
        for (int i = 0; i < this.runningProcesses.size(); ++i) {
            if (!this.runningProcesses.get(i).checked || this.runningProcesses.get(i).scanned)
                continue;

            this.processList.setSelection(i);
            return;
        }
    }

    /**
     * Maps the unit code from FormatUtil to a label: 2 is MB, 3 is GB and anything else is KB. The
     * unit and number inside ramToBeCleanView and the number in memorySizeText2 are updated;
     * unitText2 is not set here but copied from unitText by the IntValue handler.
     */
    protected void updateMemorySize(int size) {
        TextView unitText = this.ramToBeCleanView.findViewById(R.id.unit);
        switch (FormatUtil.getUnitType(size)) {
            case 2:
                unitText.setText("MB");
                break;
            case 3:
                unitText.setText("GB");
                break;
            default:
                unitText.setText("KB");
        }
        TextView text = this.ramToBeCleanView.findViewById(R.id.memory_size_text);
        text.setText(FormatUtil.formatSize(size));
        this.memorySizeText2.setText(FormatUtil.formatSize(size));
    }

    /**
     * Stable partition of the list: checked rows come first, then unchecked ones, and each group
     * keeps its current order, so a sort applied just before survives within each group. Example:
     * A checked, B unchecked, C checked becomes A, C, B.
     */
    public void moveSelectedToTop() {
        Collection<RunningProcessBean> ordered = new ArrayList<RunningProcessBean>();
        Iterator<RunningProcessBean> iterator = this.runningProcesses.iterator();

        while (iterator.hasNext()) {
            RunningProcessBean processBean = iterator.next();
            if (processBean.checked)
                ordered.add(processBean);

        }

        iterator = this.runningProcesses.iterator();
        while (iterator.hasNext()) {
            RunningProcessBean processBean = iterator.next();
            if (!processBean.checked) ordered.add(processBean);
        }

        // Refilled in place because this is the list the adapter was given in onCreate.
        this.runningProcesses.clear();
        this.runningProcesses.addAll(ordered);
        this.processAdapter.notifyDataSetChanged();
    }

    /**
     * Sums the memory sizes of checked rows, including a checked clipboard row whose size is its
     * text length, stores the sum in boostBytes and boostSize, and refreshes the header. It needs
     * runningProcesses, ramToBeCleanView and memorySizeText2 to exist, which is why onCreate calls
     * it only after finding them.
     */
    public void updateTotalBoost() {
        this.boostSize = 0;
        this.boostBytes = 0L;
        long total = 0L;
        Iterator<RunningProcessBean> iterator = this.runningProcesses.iterator();

        while (iterator.hasNext()) {
            RunningProcessBean processBean = iterator.next();
            if (processBean.checked)
                total = total + processBean.getMemorySize();
        }

        this.boostBytes = total;
        this.boostSize = Math.round(total);
        this.updateMemorySize(this.boostSize);
    }

    /**
     * Publishes the boosted rows through the static PbApplication.runningProcesses list, reusing
     * it when it exists, and flags the application for a pending update. It then raises the rating
     * boost count unless the language is "in", records lasttime_mem_boost, increments
     * show_dialog_number, opens PbBoostFinishActivity with CLEAR_TOP and the boost figures, posts
     * the cleaned list with code 1 and finishes.
     */
    public void launchFinishPage() {
        if (PbApplication.runningProcesses == null) {
            PbApplication.runningProcesses = new ArrayList();
        } else {
            PbApplication.runningProcesses.clear();
        }

        PbApplication.runningProcesses.addAll(this.cleanedProcesses);
        PbApplication.instance.setPendingUpdate(true);
        Locale locale = getResources().getConfiguration().locale;
        if (RateUtil.isRateEnabled(this) && !locale.getLanguage().equals("in")) {
            RateUtil.setBoostCount(this, RateUtil.getBoostCount(this) + 1);
        }

        // commit writes synchronously, so the timestamp is stored before the finish page starts.
        SharedPreferences.Editor editor = this.pbApplication.getPreferences().edit();
        editor.putLong("lasttime_mem_boost", System.currentTimeMillis());
        editor.commit();
        SharedPreferences sharedPreferences = this.pbApplication.getPreferences();
        int showDialogCount = sharedPreferences.getInt("show_dialog_number", 0);
        sharedPreferences.edit().putInt("show_dialog_number", showDialogCount + 1).commit();
        Intent intent = new Intent(this, PbBoostFinishActivity.class);
        intent.putExtra("result_mode", 1);
        intent.putExtra("boostResult", this.boostBytes);
        intent.putExtra("fromDeviceInfo", this.fromDeviceInfo);
        intent.putExtra("fromWarning", this.fromWarning);
        intent.putExtra("size", FormatUtil.formatBytes(this.boostBytes));
        intent.putExtra("quick_battery_delay_boost", this.quickBatteryBoost);
        intent.putExtra("from", PbBoostActivity.class.getSimpleName());
        // isFromStart is forwarded unchanged from this screen's own launch intent.
        intent.putExtra("isFromStart", this.getIntent().getBooleanExtra("isFromStart", false));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        EventBus.getDefault().post(new ProcessListHolder(this.cleanedProcesses, 1));
        this.finish();
    }

    /**
     * Replaces the clipboard with empty text, using the pre-Honeycomb service class on older
     * devices; returns false only when an exception was thrown.
     */
    @SuppressLint("NewApi")
    public boolean clearClipboard() {
        boolean success = false;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard =
                        (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText("");
            } else {
                android.content.ClipboardManager clipboard =
                        (android.content.ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("", "");
                clipboard.setPrimaryClip(clipData);
            }
            success = true;
        } catch (Exception ignored) {
        }
        return success;
    }

    /**
     * Waits 500 ms on a new Handler for the calling thread rather than the shared handler, so the
     * removeCallbacksAndMessages call in onDestroy does not cancel it.
     */
    public void startBoostDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startBoost();
            }
        }, 500);
    }

    @Override
    public void onBackPressed() {
        // Launches whose from extra is toolbar, lock or deskop go to MainActivity with from set to
        // onback and CLEAR_TOP, instead of the default back navigation.
        if ("toolbar".equals(fromSource) || "lock".equals(fromSource) || "deskop".equals(fromSource)) {
            Intent mainIntent = new Intent(PbBoostActivity.this, MainActivity
                    .class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainIntent.putExtra("from", "onback");
            startActivity(mainIntent);
            onReturn(null);
            finish();
        } else {
            super.onBackPressed();
            onReturn(null);
        }
    }

    /**
     * Manual taps are ignored in quick mode, where the state-2 handler starts the boost itself.
     */
    public void onBoost(View v) {
        if (!this.quickBatteryBoost) {
            this.startBoost();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_boost_btn:
            // Logs the tap with the country, then hides the tapped button so it cannot be tapped
            // again.
            case R.id.memmoryBoost: {
                HashMap<String, String> map = new HashMap<>();
                map.put("country", locationInfo.getCountry());
                MobclickAgent.onEvent(this, "click_pb_btn_count", map);
                this.onBoost(v);
                v.setVisibility(View.GONE);
                break;
            }
            case R.id.ll_title:
            case R.id.ll_title2: {
                // Same source check as onBackPressed; onReturn finishes this screen on both paths.
                if ("toolbar".equals(fromSource) || "lock".equals(fromSource) || "deskop".equals(fromSource)) {

                    Intent mainIntent = new Intent(PbBoostActivity.this,
                            MainActivity.class);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mainIntent.putExtra("from", "onback");
                    startActivity(mainIntent);
                    onReturn(v);
                } else {
                    onReturn(v);
                }
                break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_boost);
        // fromSource must be read here, before the toolbar check below, because the back and title
        // handlers also depend on it.
        fromSource = getIntent().getStringExtra("from");

        // Ad slots 30 and 31 are preloaded here, shown in onResume and when the boost starts, and
        // released in onDestroy.
        AdCacheService.preload(30);
        AdCacheService.preload(31);
        bannerContainer = findViewById(R.id.adbanner_container);
        bannerContainer1 = findViewById(R.id.adbanner_container1);

        // Registered before any scan is requested so no RecordHolder or IntValue is missed;
        // onStart checks isRegistered first because EventBus rejects a second registration of the
        // same subscriber.
        EventBus.getDefault().register(this);

        locationInfo = new LocationInfoBean(this);
        HashMap<String, String> map = new HashMap<>();
        map.put("country", locationInfo.getCountry());
        MobclickAgent.onEvent(this, "entry_pb_activity_count", map);

        this.pbApplication = (PbApplication) this.getApplication();
        this.fromDeviceInfo = this.getIntent().getIntExtra("fromDeviceInfo", 0);
        this.fromWarning = this.getIntent().getIntExtra("fromWarning", 0);
        // Both lists must exist before updateTotalBoost and the adapter use them further down.
        this.runningProcesses = new ArrayList();
        this.collectedProcesses = new ArrayList();
        if (this.getIntent() != null) {
            this.quickBatteryBoost = this.getIntent().getBooleanExtra("quick_battery_delay_boost", false);
        }

        this.pendingKill = false;
        this.pendingRestart = false;

        this.titleLayout = findViewById(R.id.ll_title);
        this.titleLayout.setOnClickListener(this);
        this.titleLayout2 = findViewById(R.id.ll_title2);
        this.titleLayout2.setOnClickListener(this);
        this.memorySizeText = findViewById(R.id.memory_size_text);
        this.memorySizeText2 = findViewById(R.id.memory_size_text2);
        this.unitText = findViewById(R.id.unit);
        this.unitText2 = findViewById(R.id.unit2);
        this.boostCleanLayout = findViewById(R.id.boost_clean);
        this.sanFinishLayout = findViewById(R.id.san_finish);
        this.listContainerLayout = findViewById(R.id.relativeLayout5);
        this.waverLayout = findViewById(R.id.ly_headerWaver);
        this.findViewById(R.id.ll_boost_btn).setOnClickListener(this);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer stays invisible until the state-2 handler shows it.
        this.footerView = inflater.inflate(R.layout.task_footer_layout, null);
        this.footerView.setVisibility(View.INVISIBLE);

        // Three title entries feed the popup menu: auto-kill settings, tasks and widget creation.
        List menuList = new ArrayList<>();
        TitleHolder settingsHolder = new TitleHolder();
        settingsHolder.setTitle(this.getString(R.string.task_auto_kill_setting));
        menuList.add(settingsHolder);

        TitleHolder tasksHolder = new TitleHolder();
        tasksHolder.setTitle(this.getString(R.string.task));
        menuList.add(tasksHolder);

        TitleHolder widgetHolder = new TitleHolder();
        widgetHolder.setTitle(this.getString(R.string.create_widget_title));
        menuList.add(widgetHolder);

        this.popupMenu = new PopupMenu(this, menuList);
        this.memoryBoostButton = this.findViewById(R.id.memmoryBoost);
        // Stays unclickable until the scan reaches state 2.
        this.memoryBoostButton.setClickable(false);
        this.memoryBoostButton.setOnClickListener(this);
        this.whiteListChecker = new AppCacheLoader(this);
        this.loadingView = this.findViewById(R.id.tv_loadingProcessView);
        this.ramToBeCleanView = this.findViewById(R.id.iv_ramToBeClean);
        this.ramToBeCleanView2 = this.findViewById(R.id.iv_ramToBeClean2);
        this.inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Shows a zero total before any process has arrived.
        this.updateTotalBoost();
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_mem_boost, null);
        this.runningCountText = headerView.findViewById(R.id.tv_runningProcessCount);
        this.processList = this.findViewById(R.id.swipProcessList);
        this.processAdapter = new RunningProcessAdapter(this, this, this.runningProcesses);
        // Header and footer are added before setAdapter, as ListView requires on older platform
        // versions.
        this.processList.addHeaderView(headerView);
        this.processList.addFooterView(this.footerView);
        this.processList.setAdapter(this.processAdapter);
        this.screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        this.packageManager = this.getPackageManager();
        this.hasResult = false;
        this.serviceIntent = new Intent(this, PbCleanerLocalService.class);
        this.computeUsedPercent();
        this.application = (PbApplication) this.getApplication();
        this.sharedPreferences = this.application.getPreferences();
        // Launches from the toolbar store the current time as notify_boost_tip_time in the config
        // preferences.
        if ("toolbar".equals(this.fromSource)) {
            long lastDialogTime = System.currentTimeMillis();
            AppUtil.putPreference(this, "config", "notify_boost_tip_time", Long.valueOf(lastDialogTime));
        }

        this.headerWaverLayout = findViewById(R.id.ly_headerWaver);
        this.rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_scan_f);
        // Animates the header background from main_color to main_red over 2 s; ArgbEvaluator
        // interpolates each colour channel instead of the raw int, and one repeat with RESTART
        // plays the sweep twice.
        int green = Color.parseColor(this.getString(R.string.main_color));
        int red = Color.parseColor(this.getString(R.string.main_red));
        ValueAnimator colorAnimation = ObjectAnimator.ofInt(this.headerWaverLayout,
                "backgroundColor", green, red);
        colorAnimation.setDuration(2000L);
        colorAnimation.setEvaluator(new ArgbEvaluator());
        colorAnimation.setRepeatCount(1);
        colorAnimation.setRepeatMode(ValueAnimator.RESTART);
        colorAnimation.start();
    }

    @Override
    protected void onDestroy() {
        // Setting this flag stops the service-polling thread started in onStart; the boost's
        // progress ticks stop too, so no finish page opens after the screen is gone.
        this.destroyed = true;
        this.handler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
        if (this.runningProcesses != null) {
            this.runningProcesses.clear();
        }
        if (this.collectedProcesses != null) {
            this.collectedProcesses.clear();
        }

        AdCacheService.release(30);
        AdCacheService.release(31);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ScanResponseEvent event) {
        this.eventReceived = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntPair value) {
        if (!this.scanComplete) {
            int progress = value.first;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TextValue value) {
        // Appends a pre-checked clipboard row.
        String clipboardText = value.getValue();
        // Unlike the clipboard row added at state 2, this one goes to the end of the list and gets
        // no state colour or memory size.
        RunningProcessBean bean = new RunningProcessBean();
        bean.scanned = true;
        bean.summary = clipboardText;
        bean.checked = true;
        bean.priority = ModeConstants.MODE_AUTO;
        this.runningProcesses.add(bean);
        this.processAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TextWithCount value) {
        // A count of 0 checks the first row whose package equals the text; other counts are
        // ignored, and no row is ever unchecked here.
        if (value.count == 0) {
            String packageName = value.getText();
            Iterator<RunningProcessBean> iterator = this.runningProcesses.iterator();

            while (iterator.hasNext()) {
                RunningProcessBean processBean = iterator.next();
                if (!processBean.packageName.equals(packageName))
                    continue;

                processBean.checked = true;
                break;
            }

            this.processAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecordHolder holder) {
        this.hasResult = true;
        this.cleanProcessInfo = holder.getRecord();
        if (this.cleanProcessInfo != null) {
            RunningProcessBean bean = new RunningProcessBean();
            if (this.cleanProcessInfo.isWhitelisted()) {
                bean.checked = false;
                bean.setState(this.getResources().getColor(R.color.gray));
            } else {
                bean.checked = true;
                bean.setState(this.getResources().getColor(R.color.textgray));
            }
            if (this.cleanProcessInfo.isChecked()) {
                bean.priority = ModeConstants.MODE_MANUAL;
            } else {
                bean.priority = ModeConstants.MODE_AUTO;
            }

            bean.pid = this.cleanProcessInfo.getPid();
            bean.packageName = this.cleanProcessInfo.getPackageName();
            float cpu = this.cleanProcessInfo.getCpu();
            // CPU is rounded to two decimals: 3.14159 / 0.01 = 314.159, rounded to 314, giving
            // 3.14.
            float cpuValue = (float) (Math.round(cpu / 0.01) * 0.01);
            bean.setWeight(cpuValue);
            bean.setMemorySize(this.cleanProcessInfo.getMemory());
            float memory = this.cleanProcessInfo.getMemory();
            // Same size-label rule as mergeProcess.
            if (memory > 1048500.0f) {
                float whole = Math.round(memory / 1048576.0 / 0.01);
                bean.setProcessName((float) (whole * 0.01) + "MB");
            } else {
                float whole = Math.round(memory / 1024.0 / 0.01);
                bean.setProcessName((float) (whole * 0.01) + "KB");
            }
            bean.label = this.cleanProcessInfo.getLabel();
            // A record whose package already has a row is merged into it and neither counts toward
            // the batch nor schedules a refresh.
            if (!this.mergeProcess(bean)) {
                this.collectedProcesses.add(bean);
                // refresh the visible list every batchSize new processes
                if (this.batchCounter == this.batchSize) {
                    // The check runs before the increment, so the first refresh happens when the
                    // eighth new package arrives and then every seventh after that; packages in
                    // between stay hidden until the next batch or state 2.
                    this.batchCounter = 0;
                    this.runningProcesses.clear();
                    this.runningProcesses.addAll(this.collectedProcesses);
                    this.processAdapter.notifyDataSetChanged();
                }

                ++this.batchCounter;
                // Each new package refreshes the total and count, which read runningProcesses, so
                // between batches they lag behind collectedProcesses.
                this.handler.post(this.refreshRunnable);
            }
        }
    }

    /**
     * Hides the loading text and recomputes the header total and the running count from the
     * visible list.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public final void run() {
            PbBoostActivity.this.loadingView.setVisibility(View.GONE);
            PbBoostActivity.this.updateTotalBoost();
            PbBoostActivity.this.updateCountText();
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntValue stateInt) {
        this.findViewById(R.id.ll_boost_btn).setVisibility(View.VISIBLE);
        this.memoryBoostButton.setVisibility(View.VISIBLE);
        this.memorySizeText2.setText(this.memorySizeText.getText().toString());
        this.unitText2.setText(this.unitText.getText().toString());
        this.memoryState = stateInt.getValue();
        if (this.memoryState == 1) {
            this.runningProcesses.clear();
            this.processAdapter.notifyDataSetChanged();
        }

        // Final state: the visible list is rebuilt from every collected row, sorted, and the
        // totals, count, footer and boost button are brought up to date.
        if (this.memoryState == 2) {
            this.runningProcesses.clear();
            this.runningProcesses.addAll(this.collectedProcesses);
            // Sorted by ProcessComparator first, so moveSelectedToTop keeps that order within the
            // checked and unchecked groups.
            Collections.sort(this.runningProcesses, new ProcessComparator());
            this.moveSelectedToTop();
            // Setting finishedScan here also stops a later onStart from posting another
            // StartScanEvent.
            this.finishedScan = true;
            this.scanComplete = true;
            long total = MemoryUtil.getTotalMemory();
            long available = MemoryUtil.getAvailableMemory(this);
            long used = total - available;
            FormatUtil.formatBytes(used);
            this.updateTotalBoost();
            this.updateCountText();
            this.waverLayout.setVisibility(View.GONE);
            this.memoryBoostButton.setClickable(true);
            // A non-empty clipboard becomes a checked row at the top with its size set to the text
            // length; it is added after updateTotalBoost, so the total shown leaves it out until
            // the next recomputation.
            String clipboardText = this.readClipboardText();
            if (!TextUtils.isEmpty(clipboardText)) {
                RunningProcessBean bean = new RunningProcessBean();
                bean.scanned = true;
                bean.summary = clipboardText;
                bean.checked = true;
                bean.priority = ModeConstants.MODE_AUTO;
                bean.setState(this.getResources().getColor(R.color.textgray));
                bean.setMemorySize(clipboardText.length());
                this.runningProcesses.add(0, bean);
            }

            this.footerView.setVisibility(View.VISIBLE);
            this.processAdapter.notifyDataSetChanged();
            // Quick mode starts the boost by itself once the final list is in place.
            if (this.quickBatteryBoost) {
                this.startBoostDelayed();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ad slot 31 belongs to the progress layout; slot 30 is shown here on every resume.
        AdCacheService.show(30, bannerContainer);
        PbApplication.instance.trackScreen(TAG);

        try {
            PackageManager pm = this.getPackageManager();
            // Reads this activity's label as the package manager resolves it; any failure here
            // skips both clean passes through the catch.
            ActivityInfo activityInfo = pm.getActivityInfo(this.getComponentName(), 0);
            String currentActivityName = activityInfo.loadLabel(pm).toString();

            String selfAppName = this.getResources().getString(R.string.app_name);
            // without a label of its own the clean pass runs twice
            if (currentActivityName == null || "".equals(currentActivityName) || selfAppName.equals(currentActivityName)) {
                String activityName = activityInfo.name;
                PbApplication.postCleanEvent();
                this.killUnchecked();
            }
            // Runs on every resume, after the extra pass above when it applied.
            PbApplication.postCleanEvent();
            this.killUnchecked();
        } catch (Exception ignored) {
        }
    }

    /**
     * Posts ReturnEvent, then unregisters so no more scan events reach a closing screen, and
     * finishes.
     */
    public void onReturn(View v) {
        EventBus.getDefault().post(new ReturnEvent());
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (this.fromDeviceInfo == 1) {
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.destroyed = false;
        this.eventReceived = false;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        new Thread(new Runnable() {
            @Override
            public final void run() {
                // keep starting the service until it answers or the screen goes away
                while (!PbBoostActivity.this.eventReceived && !PbBoostActivity.this.destroyed) {
                    SystemClock.sleep(200L);
                    // Each pass restarts the service and pings it every 200 ms until ScanResponseEvent
                    // arrives. Repeated startService calls deliver further start commands to the
                    // running service.
                    PbBoostActivity.this.startService(new Intent(PbBoostActivity.this, PbCleanerLocalService.class));
                    EventBus.getDefault().post(new ScanRequestEvent());
                }

                // StartScanEvent is posted at most once per activity instance, and never after
                // the scan has finished or the screen is destroyed.
                if (!PbBoostActivity.this.finishedScan && !PbBoostActivity.this.destroyed) {
                    // The flag is set before the post, so a state-2 event arriving meanwhile
                    // cannot lead to a second request from this thread.
                    PbBoostActivity.this.finishedScan = true;
                    EventBus.getDefault().post(new StartScanEvent());
                }
            }
        }).start();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private int boostSize = 0;
    private String fromSource;
    private int fromWarning;
    private View footerView = null;
    private PbApplication pbApplication = null;
    private LocationInfoBean locationInfo;
}
