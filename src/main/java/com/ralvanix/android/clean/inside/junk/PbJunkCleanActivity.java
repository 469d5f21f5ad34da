/*
 * Runs a junk scan over five categories and then shows its result. onCreate builds five empty
 * groups in junkItems, registers with EventBus and for package removals, and then either jumps to
 * the finish screen (when a recent clean had all five categories selected) or calls startScan.
 * startScan starts a background thread that polls until both reply events arrive, then posts
 * StartTaskEvent; separately, a 15-second timer posts ScanTimeoutEvent and sends message 6. The
 * subscribers turn service events into JunkMessageHandler messages. The IntHolder codes mark
 * categories as scanned until all five static flags are set. showResult swaps the scan fragment
 * for the result fragment and reorders the cache group's children.
 */
package com.ralvanix.android.clean.inside.junk;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.common.PbCleanerLocalService;
import com.ralvanix.android.clean.common.TrackedActivity;
import com.ralvanix.android.clean.common.bean.RunningProcessBean;
import com.ralvanix.android.clean.common.event.IntHolder;
import com.ralvanix.android.clean.common.event.JunkItemHolder;
import com.ralvanix.android.clean.common.event.RecordHolder;
import com.ralvanix.android.clean.common.event.StringHolder;
import com.ralvanix.android.clean.common.util.AppCacheLoader;
import com.ralvanix.android.clean.common.util.AppUtil;
import com.ralvanix.android.clean.common.util.GlobalConfig;
import com.ralvanix.android.clean.common.view.JunkCircleCleanView;
import com.ralvanix.android.clean.inside.junk.model.StartTaskEvent;
import com.ralvanix.android.clean.inside.junk.model.JunkQueryReplyEvent;
import com.ralvanix.android.clean.inside.junk.model.JunkQueryEvent;
import com.ralvanix.android.clean.inside.junk.model.BaseJunk;
import com.ralvanix.android.clean.inside.junk.model.StartScanEvent;
import com.ralvanix.android.clean.inside.junk.model.JunkChildItem;
import com.ralvanix.android.clean.inside.junk.model.JunkItem;
import com.ralvanix.android.clean.inside.junk.model.JunkMergeGroup;
import com.ralvanix.android.clean.inside.junk.model.JunkSize;
import com.ralvanix.android.clean.inside.junk.model.JunkStats;
import com.ralvanix.android.clean.inside.junk.model.ResultShownEvent;
import com.ralvanix.android.clean.inside.junk.model.ScanResponseEvent;
import com.ralvanix.android.clean.inside.junk.model.ScanRequestEvent;
import com.ralvanix.android.clean.inside.junk.model.ScanTimeoutEvent;
import com.ralvanix.android.clean.main.MainActivity;
import com.ralvanix.android.clean.main.PbApplication;
import com.belrivan.dc.internal.bean.LocationInfoBean;
import com.belrivan.dc.internal.service.AdCacheService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PbJunkCleanActivity extends TrackedActivity implements View.OnClickListener {

	private static final String logTag = PbJunkCleanActivity.class.getSimpleName();
	/**
	 * Static, so it keeps the "isFromStart" extra of the most recent onCreate across instances;
	 * postCleanFinish passes it into every ActivityRoute it posts.
	 */
	private static boolean fromStart = false;
	/**
	 * Both colors are read from the application context when the class is loaded, so
	 * PbApplication's context must already exist by then.
	 */
	private static final int mainColor = Color.parseColor(PbApplication.getAppContext().getString(R.string.main_color));
	private static final int scanBackgroundColor = PbApplication.getAppContext().getResources().getColor(R.color.scan_bg);

	/**
	 * Shared category flags: true means the category is done or not awaited. startScan presets
	 * them from the selection, the IntHolder subscriber sets them as categories report, and
	 * message 6 follows once all five are true.
	 */
	public static boolean clipboardScanned = false;
	public static boolean cacheScanned = false;
	public static boolean residualScanned = false;
	public static boolean apkScanned = false;
	public static boolean memoryScanned = false;

	/**
	 * Static lists shared with the rest of the package; they outlive any single activity instance.
	 */
	public static List<String> scanPackageList = new ArrayList<String>();
	public static List<String> packageBlacklist = new ArrayList<String>();
	public static List<String> excludedPackages = new ArrayList<>();

	private JCScanFragment scanFragment;
	private JCResultFragment resultFragment;

	private AppCacheLoader storageHelper;
	private TextView junkSizeText;
	private TextView unitText;
	private String fromSource;

	/**
	 * Volatile because the main thread writes these (onDestroy and the two reply subscribers)
	 * while the polling thread in startScan reads them.
	 */
	private volatile boolean stopRequested;
	private boolean eventsPaused;
	private volatile boolean analysisDone;
	private volatile boolean scanDone;
	/**
	 * Left null until the first JunkItemHolder event sets it to true.
	 */
	private Boolean hasResult;
	private Boolean hasSizeResult = false;

	private LocationInfoBean locationInfo;
	private List scanResults;
	private PbApplication app;
	private ViewGroup adBannerContainer;

	private Boolean scanInterrupted = false;

	private JunkReceiver packageReceiver;
	/**
	 * The five category groups in the fixed index order built by initJunkItems; the scan and
	 * result fragments receive this same list object.
	 */
	ArrayList<BaseJunk> junkItems = new ArrayList<BaseJunk>();
	private JunkMessageHandler handler;
	private int toMainSource;
	private int deviceInfoSource;
	private int warningSource;
	private boolean cleanedBefore;
	private boolean cleanPending;

	public boolean viewsHidden = false;
	LinearLayout resultBox;
	private RelativeLayout junkSizeLayout;
	private LinearLayout titleLayout;
	private LinearLayout scanResultLayout;
	private LinearLayout bottomLayout;
	private JunkCircleCleanView circleView;
	private View clearButton;

	public long totalSize;

	private BroadcastReceiver emptyReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	/**
	 * Builds a child item that starts checked and takes the process's data size; label gets the
	 * package name and path gets the process label.
	 */
	public static JunkChildItem createProcessJunk(RunningProcessBean p) {
		JunkChildItem pItem = new JunkChildItem();
		pItem.checked = true;
		pItem.size = p.dataSize;
		pItem.label = p.packageName;
		pItem.path = p.label;
		return pItem;
	}

	/**
	 * The ActivityRoute subscriber in this class starts the target activity and finishes this one;
	 * pGuaranteed and the static fromStart travel inside the route.
	 */
	public static void postCleanFinish(boolean pGuaranteed) {
		EventBus.getDefault().post(new ActivityRoute(PbCleanFinishActivity.class, pGuaranteed, fromStart));
	}

	/**
	 * A non-null selection must hold at least five entries, in the order cache, apk, residual,
	 * memory, clipboard. A true entry marks that category done, so it is not awaited. For example,
	 * {true,false,false,false,false} sets only cacheScanned, so message 6 waits for IntHolder
	 * codes 3, 4, 5 and 1. A null selection leaves all five pending.
	 */
	private void startScan(boolean[] selectFalgs) {
		if (selectFalgs != null) {

			if (selectFalgs[0]) {
				cacheScanned = true;
			} else {
				cacheScanned = false;
			}

			if (selectFalgs[1]) {
				apkScanned = true;
			} else {
				apkScanned = false;
			}

			if (selectFalgs[2]) {
				residualScanned = true;
			} else {
				residualScanned = false;
			}

			if (selectFalgs[3]) {
				memoryScanned = true;
			} else {
				memoryScanned = false;
			}

			if (selectFalgs[4]) {
				clipboardScanned = true;
			} else {
				clipboardScanned = false;
			}

		} else {
			clipboardScanned = false;
			cacheScanned = false;
			residualScanned = false;
			apkScanned = false;
			memoryScanned = false;
		}

		// Clears the processes and timestamp cached in the application and resets scanResultSaved;
		// while that flag is true, the RecordHolder subscriber drops every record.
		this.app.onProcessesLoaded(null);
		this.app.setLastActiveTime(0L);
		GlobalConfig.scanResultSaved = false;
		// Polls every 200 ms, restarting the service and reposting both requests until
		// JunkQueryReplyEvent and ScanResponseEvent have both arrived. Setting stopRequested ends the
		// loop without posting StartTaskEvent.
		Thread scanThread = new Thread(new Runnable() {

			public void run() {
				while ((!PbJunkCleanActivity.this.analysisDone) || (!PbJunkCleanActivity.this.scanDone)) {
					if (PbJunkCleanActivity.this.stopRequested) {
						return;
					}
					
					SystemClock.sleep(200L);
					
					PbJunkCleanActivity.this.startService(new Intent(PbJunkCleanActivity.this,
								PbCleanerLocalService.class));
					EventBus.getDefault().post(new JunkQueryEvent());
					EventBus.getDefault().post(new ScanRequestEvent());
				}
				// Posted from the background thread only after both JunkQueryReplyEvent and
				// ScanResponseEvent have been received.
				EventBus.getDefault().post(new StartTaskEvent());
				// The memory and clipboard scan is requested only when it was not preselected.
				if (!clipboardScanned) {
					EventBus.getDefault().post(new StartScanEvent());
				}
			}
		});
		scanThread.start();
		// This timer uses its own Handler, so handler.removeCallbacksAndMessages in onDestroy does
		// not cancel it. It fires 15,000 ms after the start whether or not the flags already
		// triggered message 6.
		Handler tHandler = new Handler(getMainLooper());
		Runnable timeoutTask = new Runnable() {
			public void run() {
				EventBus.getDefault().post(new ScanTimeoutEvent());
				sendDoneMessage();
			}
		};
		tHandler.postDelayed(timeoutTask, 15000L);
	}

	/**
	 * Checks whether the path lies in the Android/data folder of a known package.
	 */
	private boolean isAppDataJunk(String path) {
		// For each storage root, the text after "<root>/Android/data/" is cut at its first slash;
		// if there is no slash, the whole remainder is used. The result is then looked up as a key
		// in app.getListeners(). For root "/storage/emulated/0" and path
		// "/storage/emulated/0/Android/data/com.x/cache", the key is "com.x". A path equal to the
		// folder itself fails the length check, and any exception yields false.
		boolean isAppData = false;
		try {
			Iterator rootIterator = this.storageHelper.getStorageRoots().iterator();
			while (rootIterator.hasNext()) {
				String dataFolder = (String) rootIterator.next() + "/Android/data/";
				if ((path.startsWith(dataFolder)) && (path.length() > dataFolder.length())) {
					String relativePath = path.substring(dataFolder.length());
					if (relativePath.indexOf("/") != -1) {
						String packageName = relativePath.substring(0, relativePath.indexOf("/"));
						if (this.app.getListeners().containsKey(packageName)) {
							isAppData = true;
						}
					} else if (this.app.getListeners().containsKey(relativePath)) {
						isAppData = true;
					}
				}
			}
		} catch (Exception e) {
		}
		return isAppData;
	}

	/**
	 * Received by the JunkSize subscriber, which rewrites the size and unit text.
	 */
	public static void postJunkSize(long pSize) {
		EventBus.getDefault().post(new JunkSize(pSize));
	}

	/**
	 * Must run after setContentView, since every lookup here searches the inflated layout. The
	 * scan fragment is given the junkItems list itself, so it sees the groups as they fill.
	 */
	private void bindViews() {
		resultBox = findViewById(R.id.jc_result_box);
		findViewById(R.id.junk_clear_bottom_button).setOnClickListener(this);
		findViewById(R.id.ll_title).setOnClickListener(this);
		findViewById(R.id.ll_clean_bottom).setOnClickListener(this);

		FragmentManager fm = getFragmentManager();
		scanFragment = new JCScanFragment();
		scanFragment.setData(junkItems);

		FragmentTransaction tx = fm.beginTransaction();
		// A freshly constructed fragment is not yet added, so the transaction commits here.
		if (!scanFragment.isAdded()) {
			tx.add(R.id.content, scanFragment).commit();
		}

		junkSizeText = findViewById(R.id.junk_size_text);
		unitText = findViewById(R.id.unit);

		junkSizeLayout = findViewById(R.id.rl_junkscan_size);
		titleLayout = findViewById(R.id.ll_title);
		scanResultLayout = findViewById(R.id.ll_junk_clean_scanresult);
		bottomLayout = findViewById(R.id.ll_clean_bottom);
		circleView = findViewById(R.id.clean_circleview);
		adBannerContainer = findViewById(R.id.adbanner_container);

	}

	/**
	 * Rebuilds the list in a fixed order: 0 cache, 1 apk, 2 residual, 3 ad cache, 4 memory.
	 * showResult relies on index 0 being the cache group. Each JunkStats.count holds a string
	 * resource id, not a number. The first four groups call resumeTracking, while the memory group
	 * is closed instead.
	 */
	private void initJunkItems() {

		junkItems.clear();

		long mLastScanTime = System.currentTimeMillis() - this.app.getLastActiveTime();

		JunkFlags.skipAd = false;

		// index 0
		JunkMergeGroup cacheGroup = new JunkMergeGroup();
		JunkStats cacheStats = new JunkStats();
		cacheStats.count = R.string.cache_junk;
		cacheStats.totalSize = 0L;
		cacheGroup.setPayload(cacheStats);
		cacheGroup.setSelected(true);
		cacheGroup.resumeTracking();
		junkItems.add(cacheGroup);

		// index 1
		JunkMergeGroup apkGroup = new JunkMergeGroup();
		JunkStats apkStats = new JunkStats();
		apkStats.count = R.string.obsolete_apks;
		apkStats.totalSize = 0L;
		apkGroup.setPayload(apkStats);
		apkGroup.setSelected(true);
		apkGroup.resumeTracking();
		junkItems.add(apkGroup);

		// index 2
		JunkMergeGroup residualGroup = new JunkMergeGroup();
		JunkStats residualStats = new JunkStats();
		residualStats.count = R.string.redisual_junk_files;
		residualStats.totalSize = 0L;
		residualGroup.setPayload(residualStats);
		residualGroup.setSelected(true);
		residualGroup.resumeTracking();
		junkItems.add(residualGroup);

		// index 3
		JunkMergeGroup adCacheGroup = new JunkMergeGroup();
		JunkStats adCacheStats = new JunkStats();
		adCacheStats.count = R.string.ad_cache;
		adCacheStats.totalSize = 0L;
		adCacheGroup.setPayload(adCacheStats);
		adCacheGroup.setSelected(true);
		adCacheGroup.resumeTracking();
		junkItems.add(adCacheGroup);

		// index 4
		JunkMergeGroup memoryGroup = new JunkMergeGroup();
		JunkStats memoryStats = new JunkStats();
		memoryStats.count = R.string.memory_boost;
		memoryStats.totalSize = 0L;
		memoryGroup.setPayload(memoryStats);
		memoryGroup.setSelected(true);
		memoryGroup.close();
		junkItems.add(memoryGroup);

	}

	/**
	 * Message 6 is sent both by the 15-second timer and by the IntHolder subscriber once all five
	 * flags are set.
	 */
	private void sendDoneMessage() {
		this.handler.sendEmptyMessage(6);
	}

	/**
	 * Uses the content ClipboardManager from API 11 and the text ClipboardManager below that. Any
	 * exception leaves the empty string, and the result is trimmed, so whitespace-only text counts
	 * as empty.
	 */
	private String readClipboardText() {
		String text = "";
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				if ((clipboardManager != null) && (clipboardManager.hasText())) {
					text = String.valueOf(clipboardManager.getText());
					if (text == null) {
						text = "";
					}
				}
			} else {
				android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				if ((clipboardManager != null) && (clipboardManager.hasText())) {
					text = String.valueOf(clipboardManager.getText());
					if (text == null) {
						text = "";
					}
				}
			}
		} catch (Exception e) {
		}
		return text.trim();
	}

	/**
	 * After finishing the scan show the result
	 */
	void showResult() {
		// Touches views and fragments, so it must be called on the main thread.
		bottomLayout.setVisibility(View.VISIBLE);

		clearButton = findViewById(R.id.junk_clear_bottom_button);
		clearButton.post(new Runnable() {
			@Override
			public void run() {
				clearButton.setVisibility(View.VISIBLE);
			}
		});

		try {
			EventBus.getDefault().post(new ResultShownEvent());

			resultFragment = new JCResultFragment();
			resultFragment.setData(junkItems, fromSource);

			FragmentManager fm = getFragmentManager();
			// Skipped while the activity is finishing, so no fragment transaction is committed on
			// a closing activity.
			if (!resultFragment.isAdded() && !isFinishing()) {
				fm.beginTransaction().replace(R.id.content, resultFragment).commit();
			}

			try {
				// Reorder the cache group by kind: 1 and 7 first, then 41, then 0, then the rest
				Map<Integer, List<BaseJunk>> kindBaseJunkMap = new HashMap<>();
				if (junkItems != null && junkItems.get(0) != null) {
					List<BaseJunk> children = ((JunkMergeGroup) junkItems.get(0)).getChildren();
					if (children != null) {
						for (final BaseJunk junk : children) {
							if (kindBaseJunkMap.keySet().contains(((JunkItem) junk.getPayload()).kind)) {
								kindBaseJunkMap.get(((JunkItem) junk.getPayload()).kind).add(junk);
							} else {
								kindBaseJunkMap.put(((JunkItem) junk.getPayload()).kind, new ArrayList<BaseJunk>() {{
									add(junk);
								}});
							}
						}
					}
				}

				// Both sizes are captured before clearChildren empties the group. They are then
				// written back so that totalSize holds the selected size and cleanedSize holds the
				// full total.
				long selectedSize = ((JunkMergeGroup) junkItems.get(0)).getSelectedSize();
				Long totalSize = ((JunkMergeGroup) junkItems.get(0)).getTotalSize();
				((JunkMergeGroup) junkItems.get(0)).clearChildren();
				for (Integer kind : kindBaseJunkMap.keySet()) {
					if (kind == 1 || kind == 7) {
						((JunkMergeGroup) junkItems.get(0)).getChildren().addAll(kindBaseJunkMap.get(kind));
					}
				}
				for (Integer kind : kindBaseJunkMap.keySet()) {
					if (kind == 41) {
						((JunkMergeGroup) junkItems.get(0)).getChildren().addAll(kindBaseJunkMap.get(kind));
					}
				}
				for (Integer kind : kindBaseJunkMap.keySet()) {
					if (kind == 0) {
						((JunkMergeGroup) junkItems.get(0)).getChildren().addAll(kindBaseJunkMap.get(kind));
					}
				}
				for (Integer kind : kindBaseJunkMap.keySet()) {
					if (kind == 0 || kind == 1 || kind == 41 || kind == 7) {
					} else {
						((JunkMergeGroup) junkItems.get(0)).getChildren().addAll(kindBaseJunkMap.get(kind));
					}
				}
				((JunkStats) ((JunkMergeGroup) junkItems.get(0)).getPayload()).totalSize = selectedSize;
				((JunkStats) ((JunkMergeGroup) junkItems.get(0)).getPayload()).cleanedSize = totalSize;
				((JunkMergeGroup) junkItems.get(0)).resumeTracking();
				((JunkMergeGroup) junkItems.get(0)).selected = true;
			} catch (Exception ignore) {
			}

			// Unless a clean is pending, the application either forgets the scan (cleanedBefore)
			// or stores junkItems with the current time. In the second case, scanResultSaved also
			// becomes true, which makes the RecordHolder subscriber ignore later records.
			if (!cleanPending) {
				if (cleanedBefore) {
					this.app.onProcessesLoaded(null);
					this.app.setLastActiveTime(0L);
				} else {
					this.app.onProcessesLoaded(junkItems);
					this.app.setLastActiveTime(System.currentTimeMillis());
					GlobalConfig.scanResultSaved = true;
				}
			}
		} catch (Exception ignore) {
		}
	}

	/**
	 * Message 1 carries the size as a boxed Long for JunkMessageHandler.
	 */
	public void sendSizeMessage(long pSize) {
		Message resultMessage = Message.obtain(null, 1);
		resultMessage.obj = Long.valueOf(pSize);
		this.handler.sendMessage(resultMessage);
	}

	/**
	 * Does nothing until showResult has created the result fragment.
	 */
	protected void notifyResultFragment() {
		if (resultFragment != null) {
			resultFragment.postCleanRequest();
		}
	}

	/**
	 * Picks the largest unit whose threshold totalSize reaches and shifts by it, which truncates.
	 * For example, 1,572,864 bytes >> 20 gives "1" with "MB".
	 */
	public void updateSizeText() {
		if (totalSize >= 1073741824L) {
			junkSizeText.setText(""+(totalSize >> 30));
			unitText.setText("GB");
		} else if (totalSize >= 1048576L) {
			junkSizeText.setText("" + (totalSize >> 20));
			unitText.setText("MB");
		} else if (totalSize >= 1024L) {
			junkSizeText.setText("" + (totalSize >> 10));
			unitText.setText("KB");
		} else {
			junkSizeText.setText(""+totalSize);
			unitText.setText("B");
		}
	}

	/**
	 * Sets the public viewsHidden flag before hiding the ad banner, bottom bar and size block.
	 */
	public void hideViews() {
		viewsHidden = true;
		adBannerContainer.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		junkSizeLayout.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// Entries from "toolbar", "lock" or "deskop" return to MainActivity with CLEAR_TOP and
		// from=onback; every other source simply finishes.
		if ("toolbar".equals(fromSource) || "lock".equals(fromSource) || "deskop".equals(fromSource)) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("from", "onback");
			startActivity(intent);
			finish();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(final View pV) {
		// The title acts like back. Either clean control asks the result fragment to clean and
		// logs an analytics event with the country. The tapped view is then disabled for 3,000 ms
		// so quick repeat taps are ignored.
		int tid = pV.getId();
		switch (tid) {
		case R.id.ll_title:
			if ("toolbar".equals(fromSource) || "lock".equals(fromSource) || "deskop".equals(fromSource)) {
				Intent intent = new Intent(this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("from", "onback");
				startActivity(intent);
				finish();
			} else {
				finish();
			}
			break;
		case R.id.ll_clean_bottom:
		case R.id.junk_clear_bottom_button:
			notifyResultFragment();

			HashMap<String, String> tmap = new HashMap<>();
			tmap.put("country", locationInfo.getCountryOrDefault());
			MobclickAgent.onEvent(this, "click_jc_btn_count", tmap);

			pV.setClickable(false);
			pV.postDelayed(new Runnable() {

				@Override
				public void run() {
					pV.setClickable(true);
				}
			}, 3000);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		setContentView(R.layout.activity_junk_clear);

		// Page id 28 is used again by the banner in onResume and by onPageDestroy in onDestroy.
		AdCacheService.onPageCreate(28);

		fromSource = getIntent().getStringExtra("from");
		fromStart = getIntent().getBooleanExtra("isFromStart", false);
		locationInfo = new LocationInfoBean(this);

		app = (PbApplication) getApplication();
		handler = new JunkMessageHandler(this);
		deviceInfoSource = getIntent().getIntExtra("fromDeviceInfo", 0);
		warningSource = getIntent().getIntExtra("fromWarning", 0);
		toMainSource = getIntent().getIntExtra("tomain", 0);

		initJunkItems();
		storageHelper = new AppCacheLoader(this);

		// Guarded because onResume registers too, and registering twice with EventBus throws.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		// Listens for package removals; the receiver is unregistered in onDestroy.
		IntentFilter pkgfilter = new IntentFilter();
		pkgfilter.addAction("android.intent.action.PACKAGE_REMOVED");
		pkgfilter.addDataScheme("package");
		packageReceiver = new JunkReceiver();
		this.registerReceiver(this.packageReceiver, pkgfilter);

		if ("toolbar".equals(fromSource)) {
			// Opening from the toolbar records the current time under notify_optimize_tip_time.
			AppUtil.putPreference(this, "config", "notify_optimize_tip_time", Long.valueOf(System.currentTimeMillis()));
		}

		HashMap<String, String> map = new HashMap<>();
		map.put("country", locationInfo.getCountryOrDefault());
		MobclickAgent.onEvent(this, "entry_jc_activity_count", map);
		bindViews();

		// 保存的时间距离现在小于五分钟
		long lastClearTime = AppUtil.getLastCleanTime(PbJunkCleanActivity.this);
		// A clean within the last five minutes (300,000 ms) reuses the previous selection. All
		// five flags set goes straight to the finish screen; otherwise only unselected categories
		// are scanned. Without flags (a new process) everything is scanned.
		if (System.currentTimeMillis() - lastClearTime < 300 * 1000 && JCResultFragment.selectionFlags != null) {
			// 全选了
			int zCount = 0;
			// Counts the true entries. For example, {true,true,false,true,true} gives 4, so only
			// the residual category is rescanned, and only five trues skip straight to the finish
			// screen.
			if (JCResultFragment.selectionFlags != null) {
				for (int i = 0; i < JCResultFragment.selectionFlags.length; i++) {
					if (!JCResultFragment.selectionFlags[i]) {
					} else {
						zCount++;
					}
				}
				if (zCount == 5) {
					postCleanFinish(true);
					finish();
				} else {
					startService(new Intent(this, PbCleanerLocalService.class));
					startScan(JCResultFragment.selectionFlags);
				}
			}
		} else {
			// The last clean is older than five minutes or its selection is gone, so the previous
			// selection is forgotten and everything is scanned.
			JCResultFragment.selectionFlags = null;
			startService(new Intent(this, PbCleanerLocalService.class));
			startScan(null);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending messages of this handler, ends the scan thread and the subscriptions, and
		// releases the receiver registered in onCreate.
		handler.removeCallbacksAndMessages(null);
		stopRequested = true;
		EventBus.getDefault().unregister(this);
		unregisterReceiver(packageReceiver);
		// Pairs with onPageCreate(28) in onCreate.
		AdCacheService.onPageDestroy(28);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final StringHolder event) {
		// While events are not paused, each reported path is forwarded as progress message 5.
		if (!this.eventsPaused) {
			String path = event.getValue();
			Message progressMessage = Message.obtain(null, 5);
			progressMessage.obj = path;
			this.handler.sendMessage(progressMessage);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final IntHolder value) {
		// Codes: 1 clipboard, 2 cache, 3 residual, 4 apk, 5 memory. Each code sets its own flag
		// and sends message 6 if the other four are already true. A code that repeats after all
		// five are true sends message 6 again. For code 1, non-empty clipboard text becomes a
		// message-7 item whose size is its character count. Case 1 then falls into default, which
		// does nothing.
		switch (value.getValue()) {
		case 2:
			if (memoryScanned)
				;
			cacheScanned = true;
			if(clipboardScanned && residualScanned && apkScanned && memoryScanned){
				sendDoneMessage();
			}

			break;

		case 3:
			residualScanned = true;
			if(cacheScanned && clipboardScanned && apkScanned && memoryScanned){
				sendDoneMessage();
			}
			break;

		case 4:
			apkScanned = true;
			if(cacheScanned && residualScanned && clipboardScanned && memoryScanned){
				sendDoneMessage();
			}
			break;

		case 5:
			if (cacheScanned)
				;
			memoryScanned = true;
			if(cacheScanned && residualScanned && clipboardScanned && apkScanned){
				sendDoneMessage();
			}
			break;

		case 1:
			clipboardScanned = true;
			String content = readClipboardText();
			if (!TextUtils.isEmpty(content)) {
				JunkItem junkItem = new JunkItem(4, null, content.length(), getString(R.string.clipboard), 2, true, "", null, null, null);
				junkItem.expanded = true;
				junkItem.description = content;
				Message junkItemMessage = Message.obtain(null, 7);
				junkItemMessage.obj = junkItem;
				this.handler.sendMessage(junkItemMessage);
			}

			if(cacheScanned && residualScanned && apkScanned && memoryScanned){
				sendDoneMessage();
			}

		default:
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final JunkItemHolder event) {
		// Set even while events are paused.
		hasResult = true;
		if (!this.eventsPaused) {
			// Maps junkType to the message what: 8→12, 10→16, 5→8, 1→3, 2→2, 3→4. Any other type
			// keeps 0 and is sent as message 0. Type 5 items inside a known package's Android/data
			// folder are dropped. Type 2 also keeps its runningProcesses in scanResults.
			int junkType = event.getJunkItem().junkType;
			int baseLabel = 0;
			switch (junkType) {
			case 8:
				baseLabel = 12;
				break;
			case 10:
				baseLabel = 16;
				break;
			case 5:
				if ((event.getJunkItem().absPath != null) && (isAppDataJunk(event.getJunkItem().absPath))) {
					return;
				}
				baseLabel = 8;
				break;
			case 1:
				baseLabel = 3;
				break;
			case 2:
				baseLabel = 2;
				scanResults = event.getJunkItem().runningProcesses;
				break;
			case 3:
				baseLabel = 4;
			}

			Message resultMessage = Message.obtain(null, baseLabel);
			resultMessage.obj = event.getJunkItem();
			handler.sendMessage(resultMessage);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final RecordHolder record) {
		// Each accepted record sends progress message 5 with the package name and a message-7 item
		// whose size is the float memory value truncated to long.
		if (!(scanInterrupted || GlobalConfig.scanResultSaved)) {
			hasSizeResult = true;
			float usedSize = record.getRecord().getMemory();
			String appName = record.getRecord().getLabel();
			String packageName = record.getRecord().getPackageName();
			boolean isMerged = record.getRecord().isMerged();
			Message progressMessage = Message.obtain(null, 5);
			progressMessage.obj = packageName;
			handler.sendMessage(progressMessage);
			JunkItem junkItem = new JunkItem(4, null, (long) usedSize, appName, 2, true, "", packageName, null, null);
			junkItem.merged = isMerged;
			junkItem.mergeCount = record.getRecord().getMergeCount();
			junkItem.systemApp = record.getRecord().isSystemApp();
			Message junkItemMessage = Message.obtain(null, 7);
			junkItemMessage.obj = junkItem;
			handler.sendMessage(junkItemMessage);
		}
	}

	@Subscribe
	public void onEventMainThread(ActivityRoute pRoute) {

		// The subscriber has no threadMode, so EventBus delivers it on the posting thread. The
		// size extra joins the shown texts, for example "12" + "MB" gives "12MB".
		Intent intent = new Intent(this, pRoute.getTargetActivity());
		intent.putExtra("size", junkSizeText.getText().toString() + unitText.getText().toString());
		intent.putExtra("from", PbJunkCleanActivity.class.getSimpleName());
		intent.putExtra("isJustCleaned", pRoute.isShowBanner());
		intent.putExtra("isFromStart", pRoute.isFinishOnBack());
		startActivity(intent);
		finish();

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(JunkQueryReplyEvent pEvent) {
		// Read by the polling thread together with scanDone to end its loop.
		this.analysisDone = true;

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ScanResponseEvent pEvt) {
		this.scanDone = true;

	}

	@Subscribe
	public void onEventMainThread(JunkSize pEvent) {
		// Uses the same thresholds and truncation as updateSizeText but does not touch totalSize.
		// With no threadMode it runs on the posting thread, so postJunkSize must be called on the
		// main thread.
		long sz = pEvent.bytes;
		long txt = 0L;
		String unit = "";
		if (sz >= 1073741824L) {
			txt = sz >> 30;
			unit = "GB";
		} else if (sz >= 1048576L) {
			txt = sz >> 20;
			unit = "MB";
		} else if (sz >= 1024L) {
			txt = sz >> 10;
			unit = "KB";
		} else {
			txt = sz;
			unit = "B";
		}
		junkSizeText.setText("" + txt);
		unitText.setText(unit);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// onPause does not unregister, so the registration check below mostly guards the first
		// resume after onCreate.
		AdCacheService.showBanner(28, adBannerContainer);
		PbApplication.instance.trackScreen(logTag);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		PbApplication.postCleanEvent();
	}
}
