/*
 * Loads a CleanerLockManager on a background thread while application tracking is switched off.
 * The constructor runs once through getInstance: it turns tracking off and starts BootstrapTask.
 * initialize then calls load, and only when load returns normally does it set initialized and turn
 * tracking back on. If load throws, the exception is swallowed, so initialized stays false and
 * tracking stays off. getManager returns the manager at once, so callers check isInitialized
 * before relying on loaded data.
 */
package com.ralvanix.android.clean.inside.junk.cleaner;

import com.ralvanix.android.clean.common.PbCleanerLocalService;
import com.ralvanix.android.clean.common.util.CleanerLockManager;
import com.ralvanix.android.clean.main.PbApplication;

/**
 * Loads the cleaner data on a background thread.
 */
public final class CleanerBootstrapper {

	private static CleanerBootstrapper instance = null;

	private PbCleanerLocalService service;
	/**
	 * Volatile so that a value written on the loader thread is seen by threads polling
	 * isInitialized.
	 */
	private volatile boolean initialized  = true;
	private PbApplication application = null;
	private CleanerLockManager manager;

	class BootstrapTask implements Runnable {
		@Override
		public final void run() {
			initialize();
		}
	}

	private CleanerBootstrapper(final PbCleanerLocalService service) {
		this.service = service;
		application = (PbApplication) service.getApplication();
		initialized  = false;
		application.setTracking(false);
		manager = new CleanerLockManager();
		Thread thread = new Thread(new BootstrapTask());
		thread.start();
	}

	/**
	 * Returns the singleton, creating it on the first call.
	 */
	public static CleanerBootstrapper getInstance(
			final PbCleanerLocalService service) {
		if (CleanerBootstrapper.instance != null) {
			return CleanerBootstrapper.instance;
		}
		final CleanerBootstrapper helper = new CleanerBootstrapper(service);
		CleanerBootstrapper.instance = helper;
		return helper;
	}

	private void initialize() {
		try {
			this.initialized  = false;
			manager.load(service);
			this.initialized  = true;
			this.application.setTracking(true);
		} catch (Exception e) {
		}
	}
	
	public final CleanerLockManager getManager() {
		return manager;
	}
	
	public final boolean isInitialized() {
		return initialized ;
	}

}
