/*
 * Scans running app processes and services, reports each entry that passes the whitelist and
 * memory checks over EventBus, and stops packages on request. Work arrives as EventBus events on
 * async threads: StartScanEvent runs the process scan and then the service scan, posting IntPair
 * progress, RecordHolder entries, IntHolder(1) and IntValue(2). ProcessListHolder starts a kill
 * request, and StopScanEvent clears the running flag that both scan loops check. The service scan
 * reads visibleAppNames and reportedPids filled by the process scan, so the two must run in that
 * order. registerEventBus must be called before events can arrive.
 */
package com.ralvanix.android.clean.inside.pb.bean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.ralvanix.android.clean.common.PbCleanerLocalService;
import com.ralvanix.android.clean.common.bean.RunningProcessBean;
import com.ralvanix.android.clean.common.event.IntHolder;
import com.ralvanix.android.clean.common.event.IntPair;
import com.ralvanix.android.clean.common.event.IntValue;
import com.ralvanix.android.clean.common.event.ProcessListHolder;
import com.ralvanix.android.clean.common.event.RecordHolder;
import com.ralvanix.android.clean.common.event.StopScanEvent;
import com.ralvanix.android.clean.common.util.AppCacheLoader;
import com.ralvanix.android.clean.common.util.AppListUtil;
import com.ralvanix.android.clean.common.util.GlobalConfig;
import com.ralvanix.android.clean.common.util.MemoryUtil;
import com.ralvanix.android.clean.inside.junk.cleaner.IgnoreListManager;
import com.ralvanix.android.clean.inside.junk.model.ScanRequestEvent;
import com.ralvanix.android.clean.inside.junk.model.ScanResponseEvent;
import com.ralvanix.android.clean.inside.junk.model.StartScanEvent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoostManager {
	/**
	 * Single shared instance; getInstance is not synchronized, and unregisterEventBus resets it to
	 * null.
	 */
	private static BoostManager instance = null;
	/*******以下是所有需要从外面排除的应用程序数据********/
	//系统核心白名单
	private Set<String> protectedPackages = new HashSet<>();
	//忽略白名单
	private Set<String> ignoredPackages = new HashSet<>();

	private Set packageSet = new HashSet<>();

	/**
	 * Packages in this set start out checked when found by either scan.
	 */
	private Set imePackages = new HashSet<>();

	/*所有扫描到的进程程序名*/
	private Set<String> visibleAppNames = new HashSet<>();
	/**被汇报过的pid*/
	private Set<String> reportedPids = new HashSet<>();

	//包名到上一次清理时间的映射
	private HashMap lastKillTimes = new HashMap<>();
	//扫描状态flag
	private volatile boolean running = false;

	/**
	 * Static and shared with the static helpers; each method that uses it fills it lazily when it
	 * is still null.
	 */
	private static ActivityManager activityManager;

	/**
	 * Entries the process scan reported, plus service entries whose pid was not yet reported;
	 * killByPid searches it by pid.
	 */
	private ArrayList<CleanProcessInfo> processInfos = new ArrayList<>();

	//上一次关闭进程的时间
	private long lastBoostTime;
	//记录正在运行的进程个数
	private int totalCount = 0;
	private int progressCount = 0;
	//存储运行的进程列表
	private List runningProcesses;
	//存储运行的服务列表
	private List runningServices;

	/**
	 * Service entries from the last service scan, searched by label and pid in killByPid.
	 */
	private ArrayList<CleanProcessInfo> serviceInfos = new ArrayList<>();

	private PackageManager packageManager;

	private PbCleanerLocalService cleanerService;

	private Set systemPackages;

	/**
	 * 单例方法
	 */
	public static BoostManager getInstance(PbCleanerLocalService service) {
		// The service argument only matters on the first call; later calls return the existing
		// instance and ignore it.
		BoostManager boostManager;
		if (instance != null) {
			boostManager = instance;
		} else {
			boostManager = new BoostManager(service);
			instance = boostManager;
		}
		return boostManager;
	}

	/**
	 * 构造函数，实例化传入参数，初始需要排除的全部程序名
	 */
	private BoostManager(PbCleanerLocalService service) {
		this.cleanerService = service;
		activityManager = (ActivityManager) this.cleanerService.getSystemService(Context.ACTIVITY_SERVICE);
		systemPackages = AppListUtil.getSystemPackages();
		protectedPackages = AppListUtil.getProtectedPackages();
		// 加入用户当前桌面程序
		String launcherPackage = getLauncherPackage(service);
		if (launcherPackage != null) {
			protectedPackages.add(launcherPackage);
		}
		imePackages = AppListUtil.getImePackages(service);
	}

	public static List getRunningServices(Context context) {
		if (activityManager == null) {
			activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		}
		// Integer.MAX_VALUE asks for every running service rather than a capped number.
		return activityManager.getRunningServices(Integer.MAX_VALUE);
	}
	
	/*************另一种清理进程的方式************/
	private void killByPid(int pid) {
		// Stops the package of the first processInfos entry with this pid, then kills the pid.
		// Services sharing that entry's label, and services running under the same pid, are
		// stopped too, with their kill times recorded. If no entry has the pid, only the last loop
		// runs.
		String label = null;
		if (activityManager == null) {
			activityManager = (ActivityManager) this.cleanerService.getSystemService(Context.ACTIVITY_SERVICE);
		}
		for (int i = 0; i < processInfos.size(); i++) {
			if (processInfos.get(i).getPid() == pid) {
				String packageName = processInfos.get(i).getPackageName();
				if (packageName == null || packageName.length() == 0) {
					continue;
				}
				try {
					// forceStopPackage is reached by reflection on the ActivityManager; any
					// failure is ignored and the remaining stop calls still run.
					Method method = activityManager.getClass().getDeclaredMethod("forceStopPackage", String.class);
					method.setAccessible(true);
					method.invoke(activityManager, packageName);
				} catch (Exception e) {

				}
				try {
					activityManager.restartPackage(packageName);
					killPackageProcesses(packageName);
					activityManager.killBackgroundProcesses(packageName);
					// The label is kept only if all three calls above succeeded; otherwise it
					// stays null and the label-based service loop is skipped.
					label = processInfos.get(i).getLabel();
				} catch (Exception e) {

				}
				android.os.Process.killProcess(pid);
				break;
			}

		}
		if(label != null && !label.isEmpty())
			for (int i = 0; i < serviceInfos.size(); i++) {

				if (serviceInfos.get(i).getLabel().equals(label)) {
					String packageName = serviceInfos.get(i).getPackageName();
					if (packageName == null || packageName.length() == 0) {
						continue;
					}
					try {
						Method method = activityManager.getClass().getDeclaredMethod("forceStopPackage", String.class);
						method.setAccessible(true);
						method.invoke(activityManager, packageName);
					} catch (Exception e) {

					}
					try {
						recordKillTime(packageName);
						activityManager.restartPackage(packageName);
						killPackageProcesses(packageName);
						activityManager.killBackgroundProcesses(packageName);
					} catch (Exception e) {

					}
				}
			}
		for (int i = 0; i < serviceInfos.size(); i++) {
			if (serviceInfos.get(i).getPid() == pid) {
				String packageName = serviceInfos.get(i).getPackageName();
				if (packageName == null || packageName.length() == 0) {
					continue;
				}
				try {
					Method method = activityManager.getClass().getDeclaredMethod("forceStopPackage", String.class);
					method.setAccessible(true);
					method.invoke(activityManager, packageName);
				} catch (Exception e) {

				}
				try {
					recordKillTime(packageName);
					activityManager.restartPackage(packageName);
					killPackageProcesses(packageName);
					activityManager.killBackgroundProcesses(packageName);
				} catch (Exception e) {

				}
			}
		}

	}
	/*************处理外部请求任务*****************/
	private void handleKillRequest(final ProcessListHolder request) {
		// A selected request does nothing. Modes 0 and 10 kill the pid carried in getCount; mode 1
		// stops each bean by its label field; mode 2 stops getLabel(); mode 3 stops each name. Any
		// exception, including an interrupted sleep, ends the request quietly.
		boolean testState = request.isSelected();
		try {

			if (!testState)
				switch (request.getMode()) {
				case 0:
					killByPid(request.getCount());
					break;
				case 1:
					for (RunningProcessBean bean : request.getProcesses()) {
						// A 5 ms pause separates consecutive stops.
						Thread.sleep(5L);
						forceStopPackage(bean.label);
					}
					break;
				case 2:
					forceStopPackage(request.getLabel());
					break;
				case 3:
					// Iterates over a copy, so the loop works on a snapshot of the names taken
					// when the case starts.
					for (String name : new ArrayList<>(request.getNames())) {
						Thread.sleep(5L);
						forceStopPackage(name);
					}
					break;
				case 10:
					killByPid(request.getCount());
					break;
				default:
					break;
				}

		} catch (Exception localException) {

		}
	}

	/****************获取Launcher包名**********/
	public static String getLauncherPackage(Context context) {
		String currentHomePackage = null;// 默认桌面
		if (context == null) {
			return null;
		}
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// When no default home app is set, the resolved activity is the framework chooser in
		// package android, which is filtered out below and yields null.
		ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);

		if (resolveInfo != null && resolveInfo.activityInfo != null && !resolveInfo.activityInfo.packageName.equals("android")) {
			currentHomePackage = resolveInfo.activityInfo.packageName;
		}
		return currentHomePackage;
	}

	/****************垃圾清理白名单***************/
	public static Set<String> getJunkWhitelist(Context context) {
		// A fresh set, so callers can change it without touching the ignore list.
		return new HashSet(IgnoreListManager.getInstance(context).getAllIgnored());
	}

	/***********按包名强制停止应用并结束其进程***********/
	private void forceStopPackage(String packageName) {
		// restartPackage and the reflective forceStopPackage share one try, so if restartPackage
		// throws the reflection step is skipped. The two kill calls after it sit outside the try,
		// so their exceptions reach the caller, which handleKillRequest catches.
		if (activityManager == null) {
			activityManager = (ActivityManager) this.cleanerService.getSystemService(Context.ACTIVITY_SERVICE);
		}
		try {
			activityManager.restartPackage(packageName);
			Method m = activityManager.getClass().getDeclaredMethod("forceStopPackage", String.class);
			m.setAccessible(true);
			m.invoke(activityManager, packageName);
		} catch (Exception e) {

		}
		killPackageProcesses(packageName);
		activityManager.killBackgroundProcesses(packageName);
	}

	/**********自动获取除用户选择，增加额外的排除数据**********/
	public static Set<String> getWhitelistPackages(Context context) {
		// Union of protected, system, default-config, current-home and every installed input
		// method's packages. The scans skip these unless the package is also in ignoredPackages.
		Set whitelist = new HashSet();
		Set protectedPackages = AppListUtil.getProtectedPackages();
		whitelist.addAll(protectedPackages);
		// 系统应用。
		Set systemPackages = AppListUtil.getSystemPackages();
		whitelist.addAll(systemPackages);
		// 默认白名单
		Set defWhitelist = GlobalConfig.getDefaultPackages();
		whitelist.addAll(defWhitelist);
		//用户当前桌面。
		String home = getLauncherPackage(context);
		if (home != null) {
			whitelist.add(home);
		}
		//输入法。
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		List<InputMethodInfo> ims = imm.getInputMethodList();
		if (ims != null) {
			for (int i = 0; i < ims.size(); i++) {
				InputMethodInfo imi = ims.get(i);
				whitelist.add(imi.getPackageName());
			}
		}
		return whitelist;
	}
	
	public void postStateEvent() {
		EventBus.getDefault().post(new IntHolder(1));
	}

	/******************按进程名发送kill信号*****************/
	public void killPackageProcesses(String packageName) {
		if (activityManager == null) {
			activityManager = (ActivityManager) cleanerService.getSystemService(Context.ACTIVITY_SERVICE);
		}
		// Only a process whose name equals the package name exactly is signaled, and the loop
		// stops at the first match, so processes named like pkg:remote are not reached here.
		List<ActivityManager.RunningAppProcessInfo> runningAppsInfo = activityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : runningAppsInfo) {
			if (appProcess.processName.equals(packageName)) {
				android.os.Process.sendSignal(appProcess.pid, android.os.Process.SIGNAL_KILL);
				break;
			}
		}
	}
	
	public void scanRunningProcesses(Set<String> junkWhiteList, Set<String> whitelist) {

		// Reset per scan so pids and entries from an earlier scan do not suppress or duplicate
		// this one.
		reportedPids.clear();
		processInfos.clear();
		/*****************扫描正在运行的程序************************/
		runningProcesses = getRunningProcesses(this.cleanerService);

		progressCount = 0;
		totalCount = runningProcesses.size();
		// Posts 0 of total before the loop, then one step per process below.
		EventBus.getDefault().post(new IntPair(progressCount, totalCount));

		if (!visibleAppNames.isEmpty()) {

			visibleAppNames.clear();
		}

		packageManager = this.cleanerService.getPackageManager();
		// The loop also checks running, so a StopScanEvent ends the scan after the current
		// process.
		for (int i = 0; i < this.runningProcesses.size() && running; i++) {
			progressCount += 1;
			EventBus.getDefault().post(new IntPair(progressCount, totalCount));
			int processID = ((ActivityManager.RunningAppProcessInfo) this.runningProcesses.get(i)).pid;

			try {
				// The process name is looked up as a package name; a name like com.app:remote
				// throws NameNotFoundException and that process is skipped by the catch below.
				ApplicationInfo info = this.packageManager.getApplicationInfo(((ActivityManager.RunningAppProcessInfo) this.runningProcesses.get(i)).processName, 0);

				CleanProcessInfo boostInfo = new CleanProcessInfo();

				String packageName = ((ActivityManager.RunningAppProcessInfo) this.runningProcesses.get(i)).processName;
				// A whitelisted package is skipped unless it is also in ignoredPackages, in which
				// case it is listed anyway.
				if ((whitelist.contains(packageName)) && (!ignoredPackages.contains(packageName))) {
					continue;
				}

				boostInfo.setPackageName(packageName);

				long use = MemoryUtil.getProcessMemory(this.cleanerService, processID);

				// Processes for which getProcessMemory returns less than 1024 are not reported at
				// all.
				if (use >= 1024L) {
					String label = info.loadLabel(this.packageManager).toString();

					boostInfo.setLabel(label);
					boostInfo.setPid(processID);
					boostInfo.setMemory(use);
					boostInfo.setChecked(imePackages.contains(packageName));
					// Whitelisted entries are still posted, but flagged so the UI can tell them
					// apart.
					if ((junkWhiteList.contains(packageName)) && (!ignoredPackages.contains(packageName))) {
						boostInfo.setWhitelisted(true);
					}

					visibleAppNames.add(label);
					if (System.currentTimeMillis() - lastBoostTime < 25000L) {
						double lastKillTime;
						try {
							lastKillTime = ((Double) this.lastKillTimes.get(packageName)).doubleValue();
						} catch (Exception e) {
							lastKillTime = 0.0D;
						}
						if (System.currentTimeMillis() - lastKillTime < 20000.0D) {
						}
					}

					// Recorded as a string so the service scan can tell this pid was already
					// reported and not post it twice.
					reportedPids.add(String.valueOf(processID));

					EventBus.getDefault().post(new RecordHolder(boostInfo));
					// After each posted record, progress is posted as total of total.
					EventBus.getDefault().post(new IntPair(totalCount, totalCount));
					processInfos.add(boostInfo);
				}

			} catch (PackageManager.NameNotFoundException e) {

			}
		}
	}

	public void registerEventBus() {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}
	
	/**
	 * Stores the current time in milliseconds as a Double under the package and also marks this
	 * moment as the last boost.
	 */
	public void recordKillTime(String packageName) {
		if (lastKillTimes.containsKey(packageName)) {
			lastKillTimes.remove(packageName);
		}
		lastKillTimes.put(packageName, Double.valueOf(System.currentTimeMillis()));
		lastBoostTime = System.currentTimeMillis();
	}
	
	public void scanRunningServices(Set<String> junkWhitelist, Set<String> whitelist) {
		// Only serviceInfos is reset here; processInfos, reportedPids and visibleAppNames keep
		// what the process scan just added.
		serviceInfos.clear();
		/*****************扫描正在运行的服务程序************************/
		runningServices = getRunningServices(this.cleanerService);

		for (int i = 0; i < this.runningServices.size() && running; i++) {

			ActivityManager.RunningServiceInfo serviceInfo = (ActivityManager.RunningServiceInfo) this.runningServices.get(i);
			int pid = serviceInfo.pid;
			String servicePackageName = serviceInfo.service.getPackageName();

			// Services with no package name, or whitelisted unless ignored, are skipped.
			if ((servicePackageName == null) || (servicePackageName.length() == 0) || ((whitelist.contains(servicePackageName)) && (!ignoredPackages.contains(servicePackageName)))) {
				continue;
			}

			// The process scan normally sets packageManager; this covers a service scan that runs
			// without one.
			if (this.packageManager == null) {
				this.packageManager = this.cleanerService.getPackageManager();
			}

			ApplicationInfo tempInfo;
			try {
				tempInfo = this.packageManager.getApplicationInfo(servicePackageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				// A missing package (just uninstalled) skips only this entry.
				continue;
			}

			CleanProcessInfo baseInfo = new CleanProcessInfo();
			// Stays empty if the label cannot be loaded, so such services match each other by
			// label in killByPid.
			String label = "";
			try {
				label = tempInfo.loadLabel(this.packageManager).toString();
			} catch (Exception e) {

			}

			baseInfo.setPid(pid);
			baseInfo.setLabel(label);
			baseInfo.setPackageName(servicePackageName);

			// A service whose label and pid were already reported only joins serviceInfos for
			// later kills. Otherwise it is checked against the 1024 memory floor and, if it
			// passes, reported like a process; one that fails is kept in neither list.
			if ((this.visibleAppNames.contains(label)) && (this.reportedPids.contains(String.valueOf(pid)))) {
				this.serviceInfos.add(baseInfo);
			} else {
				long processMemory = MemoryUtil.getProcessMemory(this.cleanerService, pid);
				if (processMemory >= 1024L) {
					baseInfo.setMemory(processMemory);
					this.reportedPids.add(String.valueOf(pid));

					baseInfo.setChecked(this.imePackages.contains(servicePackageName));

					if ((junkWhitelist.contains(servicePackageName)) && (!this.ignoredPackages.contains(servicePackageName))) {
						baseInfo.setWhitelisted(true);
					}

					this.visibleAppNames.add(label);
					this.processInfos.add(baseInfo);

					if ((System.currentTimeMillis() - this.lastBoostTime < 25000L)) {

						double lastKillTime;
						try {
							lastKillTime = ((Double) this.lastKillTimes.get(servicePackageName)).doubleValue();
						} catch (Exception e) {
							lastKillTime = 0.0D;
						}

						if (System.currentTimeMillis() - lastKillTime < 20000.0D) {
						}
					}

					EventBus.getDefault().post(new RecordHolder(baseInfo));
				}
			}
		}
	}

	public void unregisterEventBus() {
		// Clearing the singleton makes the next getInstance build a fresh manager with freshly
		// loaded package sets.
		instance = null;
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	public List getRunningProcesses(Context context) {
		if (activityManager == null) {
			activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		}
		return activityManager.getRunningAppProcesses();
	}
	
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(StopScanEvent h) {
		if (running) {
			running = false;
		}
	}
	
	/*************关闭进程**************/
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(final ProcessListHolder h) {
		// Each kill request waits 1.5 s first. Requests other than mode 3 are wrapped with
		// foreground-package reads from AppCacheLoader and a 50 ms pause, and exceptions in that
		// path are swallowed.
		SystemClock.sleep(1500l);
		if(h.getMode() != 3){
			long startTs = System.currentTimeMillis();
			AppCacheLoader cache = new AppCacheLoader(cleanerService);
			String pre = cache.getCurrentPackage();
			try {
				handleKillRequest(h);
				String post = cache.getForegroundPackage();

				if (!post.equals(pre) && !post.equals("com.example.app")) {
				}

				SystemClock.sleep(50l);
			} catch (Exception e) {
			}
		}else{
			handleKillRequest(h);
		}
	}
	

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(ScanRequestEvent h) {
		// Answers each scan request at once with a ScanResponseEvent.
		EventBus.getDefault().post(new ScanResponseEvent());

	}

	/******************开始扫描********************/
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(StartScanEvent h) {
		
		// The check and set happen under the lock, so of two StartScanEvents arriving together
		// only one scans; the other returns at once.
		synchronized (this) {
			if (running) {
				return;
			}
			running = true;
		}
		Set junkWhiteList = getJunkWhitelist(this.cleanerService);
		Set whitelist = getWhitelistPackages(this.cleanerService);
		// The cached packages from the service replace the ignore set for this scan; clear() only
		// empties the previous set.
		this.ignoredPackages.clear();
		this.ignoredPackages = cleanerService.getCachedPackages();
		// Processes must be scanned first, because the service scan uses their labels and pids to
		// avoid duplicates.
		scanRunningProcesses(junkWhiteList, whitelist);
		scanRunningServices(junkWhiteList, whitelist);

		postStateEvent();
		/**********等待操作/扫描完毕，可以进行ui更新***************/
		EventBus.getDefault().post(new IntValue(2));
		running = false;
	}

}
