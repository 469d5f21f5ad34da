/*
 * start runs run on a new thread named after the class; stop only sets a flag that the loops check
 * at each folder, so a sizeOf already running still completes. run handles Android/data first,
 * then walks each root down to maxDepth. The end-of-category IntHolders are posted only when not
 * stopped, while TaskEndedEvent is posted in every case. Results reach listeners only through the
 * default EventBus, posted from the scan thread.
 */
package com.ralvanix.android.clean.inside.junk.cleaner;

import com.ralvanix.android.clean.common.PbCleanerLocalService;
import com.ralvanix.android.clean.common.event.IntHolder;
import com.ralvanix.android.clean.common.event.JunkItemHolder;
import com.ralvanix.android.clean.common.event.StringHolder;
import com.ralvanix.android.clean.inside.junk.model.JunkItem;
import com.ralvanix.android.clean.inside.junk.model.TaskEndedEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The junk scan, on its own thread: app caches and residual folders under each root's
 * Android/data, then installer packages and ad-network cache folders anywhere below the roots.
 * Each find is posted as a JunkItemHolder (junkType 2 cache, 5 residual, 1 APK, 10 ad cache), the
 * folder being looked at as a StringHolder, the end of each category as an IntHolder (2 cache,
 * 3 residual, 4 APK, 5 ad cache), and the end as a TaskEndedEvent.
 */
public class JunkCleanTask implements Runnable {
    private final PbCleanerLocalService service;
    private final List<String> roots;
    private final List<String> adFolders;
    private final HashSet<String> protectedPkgs;
    private final List<String> packages;
    private final Map<String, String> appLabels;
    private final List<String> apkSuffixes;
    private final int maxDepth;
    /**
     * Written by stop on the caller's thread and read by the scan thread; volatile makes that
     * write visible there.
     */
    private volatile boolean stopped;

    public JunkCleanTask(PbCleanerLocalService service, List<String> roots, List<String> adFolders, HashSet<String> protectedPkgs,
                         List<String> packages, Map<String, String> appLabels, List<String> apkSuffixes, int maxDepth) {
        this.service = service;
        this.roots = roots;
        this.adFolders = adFolders;
        this.protectedPkgs = protectedPkgs;
        this.packages = packages;
        this.appLabels = appLabels;
        this.apkSuffixes = apkSuffixes;
        this.maxDepth = maxDepth;
    }

    /**
     * Each call starts another thread on this same object; the stop flag is never reset, so a
     * stopped task stays stopped.
     */
    public void start() {
        new Thread(this, "JunkCleanTask").start();
    }

    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        scanAppData();
        if (!stopped) {
            for (String root : roots) {
                walk(new File(root), 0);
            }
        }
        if (!stopped) {
            EventBus.getDefault().post(new IntHolder(4));
            EventBus.getDefault().post(new IntHolder(5));
        }
        // Posted even after a stop, so listeners always learn the scan thread is done.
        EventBus.getDefault().post(new TaskEndedEvent());
    }

    private void post(int junkType, File file, long size, String label) {
        String path = file.getAbsolutePath();
        // Every find is flagged, has category 0, no icons, the label as both name and shortName,
        // and the absolute path as both path and absPath.
        JunkItem item = new JunkItem(junkType, null, size, label, 0, true, path, label, path, null);
        // Overrides JunkItem's default priority of 1.
        item.priority = 2;
        EventBus.getDefault().post(new JunkItemHolder(item));
    }

    /**
     * Android/data/<package>: the cache folder of an installed app, or the whole folder of a
     * package that is no longer installed.
     */
    private void scanAppData() {
        for (String root : roots) {
            // listFiles gives null when the folder is missing or can't be listed, and that root is
            // then skipped.
            File[] dirs = new File(root, "Android/data").listFiles();
            if (dirs == null) {
                continue;
            }
            for (File dir : dirs) {
                if (stopped) {
                    return;
                }
                String pkg = dir.getName();
                // Every entry is reported as being looked at, even one skipped just below.
                EventBus.getDefault().post(new StringHolder(dir.getAbsolutePath()));
                // A protected package is skipped before any size is taken, whether installed or
                // not; plain files are skipped too.
                if (protectedPkgs.contains(pkg) || !dir.isDirectory()) {
                    continue;
                }
                // An installed package yields only its cache folder and only when non-empty; a
                // package not in the list yields its whole folder, even at size 0.
                if (packages.contains(pkg)) {
                    File cache = new File(dir, "cache");
                    long size = sizeOf(cache);
                    if (size > 0) {
                        // Falls back to the package name when no app label is known.
                        post(2, cache, size, appLabels.containsKey(pkg) ? appLabels.get(pkg) : pkg);
                    }
                } else {
                    post(5, dir, sizeOf(dir), pkg);
                }
            }
        }
        // Cache and residual end together, since both come from this one pass.
        if (!stopped) {
            EventBus.getDefault().post(new IntHolder(2));
            EventBus.getDefault().post(new IntHolder(3));
        }
    }

    private void walk(File dir, int depth) {
        File[] files = dir.listFiles();
        // A stop cuts the walk off at the next folder entered; an unreadable folder is skipped
        // silently.
        if (files == null || stopped) {
            return;
        }
        EventBus.getDefault().post(new StringHolder(dir.getAbsolutePath()));
        for (File file : files) {
            // Lowercased with a fixed locale, so adFolders and apkSuffixes must be lowercase to
            // match.
            String name = file.getName().toLowerCase(Locale.US);
            if (file.isDirectory()) {
                // An ad folder is reported whole and never descended into.
                if (adFolders.contains(name)) {
                    long size = sizeOf(file);
                    if (size > 0) {
                        post(10, file, size, file.getName());
                    }
                } else if (depth < maxDepth && !(depth == 0 && name.equals("android"))) {
                    walk(file, depth + 1);
                }
            } else {
                for (String suffix : apkSuffixes) {
                    if (name.endsWith(suffix)) {
                        // The size is the file's own length; the original name, not the lowercased
                        // one, is the label.
                        post(1, file, file.length(), file.getName());
                    }
                }
            }
        }
    }

    /**
     * Recursive sum of file lengths; a missing path or a folder that can't be listed adds 0, and
     * the stop flag is not checked.
     */
    static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
