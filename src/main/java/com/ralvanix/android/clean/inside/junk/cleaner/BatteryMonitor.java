/*
 * Passes the battery temperature to PbCleanerLocalService.cleanHelper. The constructor runs once
 * through getInstance. It registers BatteryReceiver on the service and starts a thread that runs
 * TemperatureReporter one time with flag 0. After that, each battery broadcast normalizes the
 * temperature extra, passes it on with flag 1, posts a CounterState on the default EventBus and
 * records whether the device is plugged in.
 */
package com.ralvanix.android.clean.inside.junk.cleaner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralvanix.android.clean.common.PbCleanerLocalService;
import com.ralvanix.android.clean.common.event.CounterState;
import com.ralvanix.android.clean.common.util.BatteryUtil;
import com.ralvanix.android.clean.main.PbApplication;

import org.greenrobot.eventbus.EventBus;

/**
 * Watches the battery temperature and the charging state.
 */
public final class BatteryMonitor {

	private static BatteryMonitor instance = null;
	
	private PbCleanerLocalService service;
	/**
	 * Zero marks this as unset, so the next update with flag 0 to 2 seeds it from mcount minus
	 * mode.
	 */
	private static int baseLevel;
	private static int secondaryLevel;
	/**
	 * Starts at 0, so the first flag 0 update takes the more-than-15-minutes branch and sets
	 * baseLevel to mcount.
	 */
	private long lastUpdateTime;
	private long lastPeriodTime;
	private boolean charging;
	final private int intervalMs;
	
	private final BroadcastReceiver batteryReceiver;

	class BatteryReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(final Context context, final Intent intent) {
			if("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
				int temperature = intent.getIntExtra("temperature", 0);
				if(temperature > 0) {
					// The extra is in tenths of a degree. Dividing until the value is at most 100
					// turns 315 into 31, and 3150 into 315 and then 31. Zero or negative readings
					// are left as they are.
					while(temperature > 100) {
						temperature/=10;
					}
				}

				// Nothing is passed on for a zero reading, for a reading equal to
				// PbApplication.counter, or while cleanHelper is null.
				if(temperature != 0 && PbApplication.counter != temperature) {
					if(PbCleanerLocalService.cleanHelper != null) { 
						PbCleanerLocalService.cleanHelper.updateLevel(temperature, 1);
						CounterState counter = new CounterState(temperature);
						counter.setCurrent(PbApplication.launchCount);
						EventBus.getDefault().post(counter);
					}
				}

				// Values 1 and 2 set charging and any other value, including 0 for unplugged,
				// clears it. A missing extra defaults to 1 and so counts as charging.
				switch(intent.getIntExtra("plugged", 1)) {
				case 1:
				case 2: 
					charging = true;
					break;
				default: 
					charging = false;
					break;
				}
			}
		}
	}

	class TemperatureReporter implements Runnable {
		@Override
		public final void run() {
			if(PbCleanerLocalService.cleanHelper != null) {
				PbCleanerLocalService.cleanHelper
				.updateLevel(BatteryUtil.getTemperature(service.getApplicationContext()), 0);
			}
		}
	}

	private BatteryMonitor(final PbCleanerLocalService service) {

		this.charging = false;
		this.intervalMs = 900000;

		this.service = service;
		batteryReceiver = new BatteryReceiver();

		final IntentFilter intent = new IntentFilter();
		intent.addAction("android.intent.action.BATTERY_CHANGED");
		this.service.registerReceiver(batteryReceiver, intent);

		// TemperatureReporter runs once on this thread and nothing here schedules it again.
		final Thread thread = new Thread(new TemperatureReporter());
		thread.start();
	}

	/**
	 * Returns the singleton, creating it on the first call.
	 */
	public static BatteryMonitor getInstance(
			final PbCleanerLocalService service) {
		// Later calls return the first instance and ignore the service they pass.
		if (BatteryMonitor.instance != null) {
			return BatteryMonitor.instance;
		}
		final BatteryMonitor helper = new BatteryMonitor(service);
		BatteryMonitor.instance = helper;
		return helper;
	}

	private final void updateLevel(final int mcount, final int flag) {
		updateLevelByMode(mcount, flag, 0);
	}

	/**
	 * Flags fall through: 0 sets launchCount and continues into 1 and 2, which adjust baseLevel
	 * and continue into 3, which adjusts secondaryLevel. Flags outside 0 to 3 change nothing.
	 */
	private final void updateLevelByMode(final int mcount, final int flag, final int mode) {
		switch(flag) {
			case 0: 
				if(System.currentTimeMillis() - this.lastUpdateTime > 900000L) { // interval>15min
					PbApplication.launchCount = (BatteryMonitor.baseLevel = mcount);
				} else if(mcount > BatteryMonitor.baseLevel) {
					// The amount subtracted is 1 to 3. Math.random() % 3 stays in [0, 1); times 10
					// and truncated it gives 0 to 9; % 3 plus 1 gives 1 to 3. With baseLevel 40
					// the result is 37, 38 or 39.
					PbApplication.launchCount = ((BatteryMonitor.baseLevel - (1 + ((int)((10.*( Math.random()%3))))%3)));
				} else {
					PbApplication.launchCount = mcount;
				}
				// falls through
			case 1:
			case 2: 
				if(BatteryMonitor.baseLevel == 0) {
					BatteryMonitor.baseLevel = mcount - mode;
				} else {
					BatteryMonitor.baseLevel -= mode;
				}
				// launchCount is reassigned here, so after flags 0 to 2 it equals baseLevel. With
				// mode 0, as updateLevel passes, baseLevel changes only when it was still zero.
				PbApplication.launchCount = BatteryMonitor.baseLevel;
				this.lastUpdateTime = System.currentTimeMillis();
				// falls through
			case 3: 
				if(BatteryMonitor.secondaryLevel == 0) {
					BatteryMonitor.secondaryLevel = mcount - mode;
				} else {
					BatteryMonitor.secondaryLevel -= mode;
				}
				this.lastPeriodTime = System.currentTimeMillis();
				break;
			default: 
				break;
		}
	}

}
