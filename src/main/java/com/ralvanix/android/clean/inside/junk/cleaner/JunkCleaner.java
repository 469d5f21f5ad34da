/*
 * Deletes chosen junk entries and starts or stops the scanning task, all driven by events on the
 * default EventBus. The constructor runs once through getInstance: it loads the scan paths,
 * subscribes this object, and posts a CleanReminderEvent when no clean is recorded or the last one
 * is over three days old. A StartTaskEvent builds a JunkCleanTask once the service is ready, and a
 * CancelTaskEvent or TaskEndedEvent clears it. JunkSlot and JunkGroupHolder events delete paths
 * through deleteFile, deleteDirectory and deleteSingleFile. These share deletedCount and post a
 * JunkTitleHolder carrying the current path on progress steps.
 */
package com.ralvanix.android.clean.inside.junk.cleaner;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ralvanix.android.clean.common.PbCleanerLocalService;
import com.ralvanix.android.clean.common.event.IntHolder;
import com.ralvanix.android.clean.common.event.IntValue;
import com.ralvanix.android.clean.common.event.ProcessListHolder;
import com.ralvanix.android.clean.common.event.TaskStoppedEvent;
import com.ralvanix.android.clean.common.util.AppCacheLoader;
import com.ralvanix.android.clean.common.util.CleanerLockManager;
import com.ralvanix.android.clean.common.util.RecycleBinUtil;
import com.ralvanix.android.clean.common.util.ShellExecutor;
import com.ralvanix.android.clean.common.util.ShellUtils;
import com.ralvanix.android.clean.inside.junk.bean.JunkItemNode;
import com.ralvanix.android.clean.inside.junk.model.BaseJunk;
import com.ralvanix.android.clean.inside.junk.model.CancelTaskEvent;
import com.ralvanix.android.clean.inside.junk.model.CleanReminderEvent;
import com.ralvanix.android.clean.inside.junk.model.JunkChildItem;
import com.ralvanix.android.clean.inside.junk.model.JunkCleanedEvent;
import com.ralvanix.android.clean.inside.junk.model.JunkGroupHolder;
import com.ralvanix.android.clean.inside.junk.model.JunkItem;
import com.ralvanix.android.clean.inside.junk.model.JunkListGroup;
import com.ralvanix.android.clean.inside.junk.model.JunkNodeGroup;
import com.ralvanix.android.clean.inside.junk.model.JunkQueryEvent;
import com.ralvanix.android.clean.inside.junk.model.JunkQueryReplyEvent;
import com.ralvanix.android.clean.inside.junk.model.JunkSlot;
import com.ralvanix.android.clean.inside.junk.model.JunkTitleHolder;
import com.ralvanix.android.clean.inside.junk.model.StartTaskEvent;
import com.ralvanix.android.clean.inside.junk.model.TaskEndedEvent;
import com.ralvanix.android.clean.main.PbApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class JunkCleaner {
	private static final String TAG = JunkCleaner.class.getSimpleName();
	private static JunkCleaner instance = null;
	/**
	 * deleteFile tries a shell rm before Java deletion only when this is true and the recycle bin
	 * is off.
	 */
	public static boolean useRootDelete = false;
	/**
	 * Non-null from the moment a task starts until a cancel or TaskEndedEvent clears it.
	 * startCleanTask builds a new task only while this is null.
	 */
	JunkCleanTask task;
	JunkItemNode currentItem;
	/**
	 * Re-read from the "recycle_bin" preference at the start of each JunkSlot and JunkGroupHolder
	 * event.
	 */
	boolean recycleBinEnabled;
	List paths;
	private PbCleanerLocalService service;
	/**
	 * Volatile because the cancel handler writes it while startCleanTask may be polling it on
	 * another thread.
	 */
	private volatile boolean cancelled;
	/**
	 * Counts files and directories handled, whether or not their deletion succeeded. It is reset
	 * for each JunkSlot event but not for JunkGroupHolder events.
	 */
	private int deletedCount;
	/**
	 * Progress is posted when deletedCount is a multiple of this value: the 10th deletion, the
	 * 20th, and so on.
	 */
	private int batchSize;
	AppCacheLoader storage;

	private JunkCleaner(PbCleanerLocalService service) {
		this.currentItem = new JunkItemNode();
		this.cancelled = false;
		this.deletedCount = 0;
		this.batchSize = 10;
		this.recycleBinEnabled = false;
		this.storage = null;
		this.task = null;
		this.service = service;
		this.storage = new AppCacheLoader(service);
		this.paths = this.storage.loadPaths();
		
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		final PbApplication application = (PbApplication) service.getApplication();
		String date = null;
		// The date is stored as epoch milliseconds in a string. A non-numeric value makes
		// Long.parseLong throw out of the constructor, and so out of getInstance.
		if (application.getPreferences().contains("last_junkclean_date")) {
			date = application.getPreferences().getString("last_junkclean_date", "0");
			long current = System.currentTimeMillis();
			// remind when the last clean is more than three days ago
			if ((current - Long.parseLong(date)) > 259200000L) {
				EventBus.getDefault().post(new CleanReminderEvent());
			}
		} else {
			EventBus.getDefault().post(new CleanReminderEvent());
		}
	}

	public static JunkCleaner getInstance(PbCleanerLocalService service) {
		// Later calls ignore their service argument.
		if (instance != null) {
			return instance;
		}
		instance = new JunkCleaner(service);
		return instance;
	}

	private synchronized void startCleanTask() {
		// Cleared first so that a cancel from an earlier run does not end this one.
		this.cancelled = false;
		if (this.task == null) {
			// Without an application object, an empty package set is passed to the task.
			final PbApplication pbApplication = (PbApplication) this.service.getApplicationContext();
			HashSet<String> protectedPkgs;
			if (pbApplication == null) {
				protectedPkgs = new HashSet<String>();
			} else {
				protectedPkgs = pbApplication.getSelectedPackages();
			}
			// Polls every 20 ms until the service and its support data are both ready. A
			// CancelTaskEvent during the wait returns with no task. The cancel handler is not
			// synchronized, so it can set the flag while this method holds the monitor.
			while (true) {
				if (this.service.isReady() && this.service.isSupportReady()) {
					break;
					// break out loop for initialized
				}
				if (this.cancelled) {
					return;
				}
				SystemClock.sleep(20L);
			}
			// The task is built and started while holding the CleanerLockManager lock, so this
			// cannot overlap other code synchronized on that lock.
			synchronized (CleanerLockManager.getInstance().getLock()) {
				this.task = new JunkCleanTask(this.service, this.paths, this.service.getSupportInfo().getScanRules(), protectedPkgs,
						this.service.getPackages(), this.service.getAppLabels(), this.service.getSupportInfo().getScanFilters(),
						this.service.getSupportInfo().getScanOptions());
				this.task.start();
				
			}
		}
	}

	private void deleteFile(final File file, final boolean callback) {
		File target = null;
		try {
			// The shell path runs only on API 14 or later, with the recycle bin off and
			// useRootDelete set. Otherwise everything goes through the Java deletion in finally.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && !recycleBinEnabled) {
				if (useRootDelete) {
					final String absolutePath = file.getAbsolutePath();
					// An empty path, or the root directory itself, never reaches rm.
					if (!TextUtils.isEmpty(absolutePath) && !absolutePath.trim().equals("/")) {
						target = new File(absolutePath);
						if (target.exists()) {
							// quote the path for the shell, escaping embedded single quotes
							final String quotedPath = "'" + absolutePath.replace("'", "'\\''") + "'";
							// For /sdcard/it's, the command becomes rm -r '/sdcard/it'\''s'.
							ShellExecutor.execute("rm -r " + quotedPath);
							++this.deletedCount;
							// With callback set, the first shell deletion and every tenth one post
							// their path.
							if (callback && (this.deletedCount % this.batchSize == 0 || this.deletedCount <= 1)) {
								SystemClock.sleep(20L);
								notifyPathDeleted(absolutePath);
							}
						}
					}
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			// Runs even after a Throwable. Anything the shell left, or the whole tree when the
			// shell was skipped, is deleted in Java.
			if (file.exists()) {
				deleteDirectory(file, callback);
			}
		}
	}

	private synchronized void notifyPathDeleted(final String path) {
		final JunkTitleHolder junkTitleHolder = new JunkTitleHolder();
		junkTitleHolder.setTitle(path);
		EventBus.getDefault().post(junkTitleHolder);
	}

	/**
	 * Deletes a tree without recursion. Files are removed as they are found. Directories are
	 * walked breadth-first into foundDirs, so a parent always comes before its children. When
	 * listFiles returns null, the path is deleted as a single file. An OutOfMemoryError is
	 * swallowed and whatever is left stays on disk.
	 */
	private void deleteDirectory(final File file, final boolean callback) {
		// Holds directories still to be listed. Taking them from the front gives breadth-first
		// order.
		final LinkedList<File> pendingDirs = new LinkedList<File>();
		try {
			final File[] listFiles = file.listFiles();
			if (listFiles != null) {
				for (int i = 0; i < listFiles.length; ++i) {
					if (listFiles[i].isDirectory()) {
						pendingDirs.add(listFiles[i]);
					} else {
						this.deleteSingleFile(listFiles[i], callback);
					}
				}
				final List<File> foundDirs = new LinkedList<File>();
				while (!pendingDirs.isEmpty()) {
					final File entry = pendingDirs.removeFirst();
					// An entry that no longer reports isDirectory is deleted as a file.
					if (entry.isDirectory()) {
						foundDirs.add(entry);
						try {
							final File[] children = entry.listFiles();
							// An unlistable directory still goes into foundDirs, but its contents are
							// not visited.
							if (children == null) {
								continue;
							}
							for (int j = 0; j < children.length; ++j) {
								if (children[j].isDirectory()) {
									pendingDirs.add(children[j]);
								} else {
									this.deleteSingleFile(children[j], callback);
								}
							}
						} catch (OutOfMemoryError outOfMemoryError) {
							;
						}
					} else {
						this.deleteSingleFile(entry, callback);
					}
				}
				// remove the collected directories deepest first
				for (int k = foundDirs.size(); k > 0; --k) {
					++this.deletedCount;
					// Walking foundDirs backwards empties children before their parents, since
					// File.delete only removes empty directories.
					foundDirs.get(k - 1).delete();
					// Unlike deleteFile, no progress is posted here for the first item, only on
					// multiples of batchSize.
					if (callback && this.deletedCount % this.batchSize == 0) {
						SystemClock.sleep(20L);
						this.notifyPathDeleted(foundDirs.get(k - 1).getPath());
					}
				}
				pendingDirs.clear();
				foundDirs.clear();
				// The root goes last, after its subdirectories, and this deletion is not counted.
				file.delete();
			} else {
				// A plain file, or a directory that cannot be listed, is deleted as a single file.
				deleteSingleFile(file, callback);
			}
		} catch (OutOfMemoryError e) {
			;
		}
	}

	private void deleteSingleFile(final File file, final boolean callback) {
		// Counted before deleting, so failed deletes still advance the progress count.
		++this.deletedCount;
		// Files over 512000 bytes outside thumbnail paths go to RecycleBinUtil.moveToRecycleBin
		// when it accepts them. The delete below runs either way.
		if (this.recycleBinEnabled && file.length() > 512000L
				&& !file.getPath().contains("thumbnails")
				&& RecycleBinUtil.isRecyclable(file.getPath())) {
			RecycleBinUtil.moveToRecycleBin(this.service, file.getPath());
		}
		// Progress is posted only when a delete succeeds on a multiple of batchSize: for example
		// at counts 10 and 20, but not at 15.
		if (file.delete() && callback && this.deletedCount % this.batchSize == 0) {
			SystemClock.sleep(20L);
			this.notifyPathDeleted(file.getPath());
		}
	}

	/**
	 * These handlers set no threadMode, so EventBus calls each one on the posting thread. A
	 * StartTaskEvent posted from the main thread runs the readiness wait there.
	 */
	@Subscribe
	public final void onEventAsync(JunkQueryEvent junkQueryEvent) {
		EventBus.getDefault().post(new JunkQueryReplyEvent());
	}

	@Subscribe
	public final void onEventAsync(CancelTaskEvent cancelTaskEvent) {
		// Setting this ends the readiness wait in startCleanTask if a start is still waiting.
		cancelled = true;
		if (task != null) {
			task.stop();
		} else {
			// With no task to stop, a fixed series of IntHolder values, a TaskStoppedEvent and an
			// IntValue are posted instead.
			IntHolder intHolder = new IntHolder(5);
			EventBus.getDefault().post(intHolder);
			intHolder = new IntHolder(3);
			EventBus.getDefault().post(intHolder);
			intHolder = new IntHolder(4);
			EventBus.getDefault().post(intHolder);
			intHolder = new IntHolder(2);
			EventBus.getDefault().post(intHolder);
			EventBus.getDefault().post(new TaskStoppedEvent());
			EventBus.getDefault().post(new IntValue(2));
		}
		// Cleared in both cases so the next StartTaskEvent builds a new task.
		task = null;
	}

	@Subscribe
	public final void onEventAsync(JunkSlot junkItemHolder) {
		recycleBinEnabled = ((PbApplication) service.getApplication()).getPreferences().getBoolean("recycle_bin", false);
		// Only index 1 posts progress titles and the closing JunkCleanedEvent; other indexes
		// delete silently. The single-path fallback below is the exception and always passes
		// callback true.
		int i = junkItemHolder.getIndex();
		deletedCount = 0;
		
		BaseJunk currentJunk = junkItemHolder.getJunk();
		
		// Entries of junkType 4 are not deleted. Their shortName is posted in a ProcessListHolder
		// with 3, and no JunkCleanedEvent follows. The payload must be a JunkItem, or the cast
		// throws.
		if (((JunkItem) currentJunk.getPayload()).junkType == 4) {
			ProcessListHolder processesHolder = new ProcessListHolder(java.util.Collections.singletonList(((JunkItem) currentJunk.getPayload()).shortName), 3);
			EventBus.getDefault().post(processesHolder);
		} else {
			// kind 1 (system cache) on SDK 22 or lower calls ShellUtils.clearCache instead of deleting files.
			if ((((JunkItem) currentJunk.getPayload()).kind != 1)
					|| (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1)) {
				// For group children, a grouped child deletes each of its subItems without
				// progress, even at index 1. An ungrouped child treats pkgName as a file path.
				if (currentJunk instanceof JunkNodeGroup) {
					Iterator<JunkChildItem> iterator = ((JunkNodeGroup) currentJunk).getChildren().iterator();
					while (iterator.hasNext()) {
						JunkChildItem child = iterator.next();
						if (child != null) {
							if (child.grouped) {
								Iterator<String> subItemIterator = child.subItems.iterator();
								while (subItemIterator.hasNext()) {
									deleteFile(new File(subItemIterator.next()), false);
								}
							} else {
								if (child.pkgName != null) {
									if (i == 1) {
										deleteFile(new File(child.pkgName), true);
									} else {
										deleteFile(new File(child.pkgName), false);
									}
								}
							}
						}
					}
				} else {
					// A junkType 5 entry must be a JunkListGroup, or the cast throws.
					if (((JunkItem) currentJunk.getPayload()).junkType == 5) {
						Iterator<String> iterator = ((JunkListGroup) currentJunk).getItems().iterator();
						while (iterator.hasNext()) {
							String item = iterator.next();
							// Empty strings are skipped here, unlike in the per-kind lists below.
							if (!"".equals(item)) {
								if (i == 1) {
									notifyPathDeleted(item);
									deleteFile(new File(item), true);
								} else {
									deleteFile(new File(item), false);
								}

							}
						}
					} else {
						// Each kind has its own path list, and when that list is null the next
						// checks run. For example, kind 4 with null containedPaths fails the 41,
						// 5, 7 and 6 checks and ends at the single-path fallback.
						if (((JunkItem) currentJunk.getPayload()).kind == 2
								&& ((JunkItem) currentJunk.getPayload()).pathsOfType2 != null) {
							Iterator<String> iterator = ((JunkItem) currentJunk.getPayload()).pathsOfType2.iterator();
							while (iterator.hasNext()) {
								String value = iterator.next();
								if (i == 1) {
									notifyPathDeleted(value);
									deleteFile(new File(value), true);
								} else {
									deleteFile(new File(value), false);
								}
							}
						} else {
							if (((JunkItem) currentJunk.getPayload()).kind == 4
									&& ((JunkItem) currentJunk.getPayload()).containedPaths != null) {
								Iterator<String> iterator = ((JunkItem) currentJunk.getPayload()).containedPaths.iterator();
								while (iterator.hasNext()) {
									String value = iterator.next();
									if (i == 1) {
										notifyPathDeleted(value);
										deleteFile(new File(value), true);
									} else {
										deleteFile(new File(value), false);
									}
								}

							} else {
								// kind 41 reuses containedPaths.
								if (((JunkItem) currentJunk.getPayload()).kind == 41
										&& ((JunkItem) currentJunk.getPayload()).containedPaths != null) {
									Iterator<String> iterator = ((JunkItem) currentJunk.getPayload()).containedPaths.iterator();
									while (iterator.hasNext()) {
										String value = iterator.next();
										if (i == 1) {
											notifyPathDeleted(value);
											deleteFile(new File(value), true);
										} else {
											deleteFile(new File(value), false);
										}
									}

								} else {
									if (((JunkItem) currentJunk.getPayload()).kind == 5
											&& ((JunkItem) currentJunk.getPayload()).pathsOfType5 != null) {
										Iterator<String> iterator = ((JunkItem) currentJunk.getPayload()).pathsOfType5.iterator();
										while (iterator.hasNext()) {
											String value = iterator.next();
											if (i == 1) {
												notifyPathDeleted(value);
												deleteFile(new File(value), true);
											} else {
												deleteFile(new File(value), false);
											}
										}

									} else {
										if (((JunkItem) currentJunk.getPayload()).kind == 7
												&& ((JunkItem) currentJunk.getPayload()).pathsOfType7 != null) {
											Iterator<String> iterator = ((JunkItem) currentJunk.getPayload()).pathsOfType7.iterator();
											while (iterator.hasNext()) {
												String value = iterator.next();
												if (i == 1) {
													notifyPathDeleted(value);
													deleteFile(new File(value), true);
												} else {
													deleteFile(new File(value), false);
												}
											}

										} else {
											if (((JunkItem) currentJunk.getPayload()).kind == 6
													&& ((JunkItem) currentJunk.getPayload()).pathsOfType6 != null) {
												Iterator<String> iterator = ((JunkItem) currentJunk.getPayload()).pathsOfType6.iterator();
												while (iterator.hasNext()) {
													String value = iterator.next();
													if (i == 1) {
														notifyPathDeleted(value);
														deleteFile(new File(value), true);
													} else {
														deleteFile(new File(value), false);
													}
												}

											} else {
												// Fallback for any other kind: deletes the single
												// path with progress enabled, whatever the index.
												if (currentJunk != null && currentJunk.getPayload() != null
														&& ((JunkItem) currentJunk.getPayload()).path != null) {

													if (i == 1) {
														notifyPathDeleted(((JunkItem) currentJunk.getPayload()).path);
													}
													deleteFile(
															new File(((JunkItem) currentJunk.getPayload()).path),
															true);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			} else {
				ShellUtils.clearCache(service);
				// At index 1 the entry's name is posted as the progress title.
				if (i == 1) {
					notifyPathDeleted(((JunkItem) currentJunk.getPayload()).name);
				}
			}
		}
		// Index 1 ends the run with a JunkCleanedEvent, except for junkType 4.
		if (i == 1 && (((JunkItem) currentJunk.getPayload()).junkType != 4)) {
			EventBus.getDefault().post(new JunkCleanedEvent());
		}
	}

	@Subscribe
	public final void onEventAsync(JunkGroupHolder junkGroupHolder) {
		// The group must be a JunkNodeGroup, or the cast throws. Children are walked as in the
		// JunkSlot group branch, but no progress is posted and deletedCount carries on from
		// earlier events.
		final JunkNodeGroup group = (JunkNodeGroup) junkGroupHolder.getGroup();
		recycleBinEnabled = ((PbApplication) service
				.getApplication()).getPreferences().getBoolean(
				"recycle_bin", false);
		for (JunkChildItem child : (List<JunkChildItem>) group.getChildren()) {
			if (child != null) {
				if (child.grouped) {
					for (String pkg : (List<String>) child.subItems) {
						deleteFile(new File(pkg), false);
					}
				} else if (child.pkgName != null) {
					deleteFile(new File(child.pkgName), false);
				}
			}
		}

	}

	@Subscribe
	public final void onEventAsync(TaskEndedEvent taskEndedEvent) {
		// Lets the next StartTaskEvent build a new task.
		task = null;
	}

	@Subscribe
	public final void onEventAsync(StartTaskEvent startTaskEvent) {
		startCleanTask();
	}
}
