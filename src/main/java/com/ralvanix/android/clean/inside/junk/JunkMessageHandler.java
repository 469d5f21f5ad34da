/*
 * Turns scan-progress messages into entries in the activity's junkItems list and keeps the
 * activity's running total size current. Each message code targets one fixed group index in
 * junkItems: 2 goes to group 0, 3 to group 1, 8 to group 2, 16 to group 3 and 7 to group 4. Each
 * group is cast to JunkMergeGroup, so the activity must build those groups before messages arrive.
 * When an entry is counted, its size is added to activity.totalSize and passed back through
 * sendSizeMessage.
 */
package com.ralvanix.android.clean.inside.junk;

import android.os.Handler;
import android.os.Message;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.common.bean.RunningProcessBean;
import com.ralvanix.android.clean.inside.junk.model.BaseJunk;
import com.ralvanix.android.clean.inside.junk.model.JunkItem;
import com.ralvanix.android.clean.inside.junk.model.JunkLeaf;
import com.ralvanix.android.clean.inside.junk.model.JunkListGroup;
import com.ralvanix.android.clean.inside.junk.model.JunkMergeGroup;
import com.ralvanix.android.clean.inside.junk.model.JunkNodeGroup;
import com.ralvanix.android.clean.inside.junk.model.JunkStats;

import java.lang.ref.WeakReference;

/*package*/ class JunkMessageHandler extends Handler {

    private static final String TAG = JunkMessageHandler.class.getSimpleName();
    /**
     * A weak reference lets a queued message avoid keeping the activity alive. get() returns null
     * once the activity has been collected.
     */
    private WeakReference<PbJunkCleanActivity> activityRef;

    /*package*/ JunkMessageHandler(PbJunkCleanActivity activity) {
        activityRef = new WeakReference<PbJunkCleanActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        // The activity is read once per message and used by every case below.
        final PbJunkCleanActivity activity = activityRef.get();
        switch (msg.what) {

            // Code 1 refreshes the size text through updateSizeText, and a null obj skips the
            // refresh.
            case 1:
                if (msg.obj != null) {
                    long totalSize = (Long) msg.obj;
                    activity.updateSizeText();
                }
                break;


            // Code 2 puts flagged items into group 0. Priority-2 items become selectable leaves,
            // and all others become node groups.
            case 2:
                if (msg.obj != null) {
                    JunkItem item = (JunkItem) msg.obj;
                    if (item.flagged) {
                        BaseJunk junk;
                        if (item.priority == 2) {
                            JunkLeaf leafJunk = new JunkLeaf();
                            boolean selected = true;
                            // An item whose short name matches any scanPackageList entry starts
                            // unselected. The loop keeps scanning after a match, which changes
                            // nothing.
                            for (String str : PbJunkCleanActivity.scanPackageList) {
                                if (str != null && item.shortName != null) {
                                    if (str.equals(item.shortName)) {
                                        selected = false;
                                    }
                                }
                            }
                            leafJunk.setPayload(item);
                            leafJunk.setSelected(selected);
                            junk = leafJunk;
                            // When junkItems has no group, the leaf is dropped, yet its size is
                            // still added at the end of this case.
                            if (activity.junkItems != null && activity.junkItems.size() > 0) {
                                // Kinds 1 and 7 are renamed to the system cache label and pushed
                                // to the front of group 0.
                                if (item.kind == 1 || item.kind == 7) {
                                    item.name = activity.getString(R.string.system_cache);
                                    item.shortName = activity.getString(R.string.system_cache);
                                    ((JunkMergeGroup) activity.junkItems.get(0)).addChildAt(leafJunk, 0);
                                } else {
                                    // Kind 41 is appended to an empty group, placed right after a
                                    // leading system cache entry, or otherwise put at the front.
                                    // For example, [system cache, A] becomes [system cache,
                                    // custom, A], while [A] becomes [custom, A].
                                    if (item.kind == 41) {
                                        // Custom scan entries go before or after the system cache entry at the top
                                        if (((JunkMergeGroup) activity.junkItems.get(0)).getChildren().size() == 0) {
                                            item.name = activity.getString(R.string.customscan_title);
                                            item.shortName = activity.getString(R.string.customscan_title);
                                            ((JunkMergeGroup) activity.junkItems.get(0)).addChild(leafJunk);
                                        } else if (((JunkItem) ((BaseJunk) ((JunkMergeGroup) activityRef
                                                .get().junkItems.get(0)).getChildren().get(0))
                                                .getPayload()).kind == 1 || ((JunkItem) ((BaseJunk) ((JunkMergeGroup) activityRef
                                                .get().junkItems.get(0)).getChildren().get(0)).getPayload()).kind == 7) {
                                            item.name = activity.getString(R.string.customscan_title);
                                            item.shortName = activity.getString(R.string.customscan_title);
                                            ((JunkMergeGroup) activity.junkItems.get(0))
                                                    .addChildAt(leafJunk, 1);
                                        } else {
                                            item.name = activity.getString(R.string.customscan_title);
                                            item.shortName = activity.getString(R.string.customscan_title);
                                            ((JunkMergeGroup) activity.junkItems.get(0))
                                                    .addChildAt(leafJunk, 0);
                                        }
                                    } else {
                                        ((JunkMergeGroup) activity.junkItems.get(0)).addChild(leafJunk);
                                    }
                                }
                            }
                        } else {
                            // Items whose priority is not 2 become node groups. For kind 1, each
                            // running process becomes a child via createProcessJunk.
                            JunkNodeGroup junkGroup = new JunkNodeGroup();
                            if (item.kind == 1) {
                                item.shortName = activity.getString(R.string.system_cache);
                                item.name = activity.getString(R.string.system_cache);
                                // For kind 1 items, runningProcesses must be non-null, or this
                                // loop throws.
                                for (RunningProcessBean runningProcessBean : item.runningProcesses) {
                                    junkGroup.addItem(PbJunkCleanActivity.createProcessJunk(runningProcessBean));
                                }
                            }
                            for (String str : PbJunkCleanActivity.scanPackageList) {
                                if (str != null && item.shortName != null) {
                                    if (str.equals(item.shortName)) {
                                    }
                                }
                            }
                            // Selection is off for every node group, whatever the package lists
                            // hold.
                            junkGroup.setPayload(item);
                            junkGroup.setSelected(false);
                            junk = junkGroup;
                            if (activity.junkItems != null && activity.junkItems.size() > 0) {
                                ((JunkMergeGroup) activity.junkItems.get(0)).addChild(junk);
                            }
                        }
                        // The size is added even when junkItems had no group to receive the entry.
                        activity.totalSize += item.size;
                        activity.sendSizeMessage(activity.totalSize);
                    }
                }
                break;

            // Code 3 turns flagged items into preselected leaves in group 1. Their size counts
            // only when that group exists.
            case 3:
                if (msg.obj != null) {
                    JunkItem item = (JunkItem) msg.obj;
                    if (item.flagged) {
                        BaseJunk junk;
                        JunkLeaf leafJunk = new JunkLeaf();
                        leafJunk.setPayload(item);
                        leafJunk.setSelected(true);
                        junk = leafJunk;
                        if (activity.junkItems != null && activity.junkItems.size() > 1) {
                            ((JunkMergeGroup) activity.junkItems.get(1)).addChild(junk);
                            activity.totalSize += item.size;
                            activity.sendSizeMessage(activity.totalSize);
                        }
                    }
                }
                break;

            // Code 8 turns each item, flagged or not, into a list group holding its absolute path.
            // The group is preselected unless the short name is in packageBlacklist, and it goes
            // to group 2.
            case 8:
                if (msg.obj != null) {
                    JunkItem item = (JunkItem) msg.obj;
                    JunkListGroup junkGroup;
                    junkGroup = new JunkListGroup();
                    boolean selected = true;
                    for (String str : PbJunkCleanActivity.packageBlacklist) {
                        if (str != null && item.shortName != null) {
                            if (str.equals(item.shortName)) {
                                selected = false;
                            }
                        }
                    }
                    junkGroup.setPayload(item);
                    junkGroup.setSelected(selected);
                    // The group lists only this item's single path.
                    junkGroup.getItems().add(item.absPath);
                    BaseJunk junk = junkGroup;
                    // The size counts only when junkItems has at least three groups.
                    if (activity.junkItems != null && activity.junkItems.size() > 2) {
                        ((JunkMergeGroup) activity.junkItems.get(2)).addChild(junk);
                        activity.totalSize += item.size;
                        activity.sendSizeMessage(activity.totalSize);
                    }
                }
                break;

            // Code 16 uses excludedPackages to set the selection, but only priority-2 items are
            // added to group 3. Every flagged item's size is counted whatever its priority.
            case 16:
                if (msg.obj != null) {
                    JunkItem item = (JunkItem) msg.obj;
                    if (item.flagged) {
                        BaseJunk junk = null;
                        boolean selected = true;
                        for (String str : PbJunkCleanActivity.excludedPackages) {
                            if (str != null && item.shortName != null) {
                                if (str.equals(item.shortName)) {
                                    selected = false;
                                }
                            }
                        }
                        if (item.priority == 2) {
                            JunkLeaf leafJunk = new JunkLeaf();
                            leafJunk.setPayload(item);
                            leafJunk.setSelected(selected);
                            junk = leafJunk;
                            if (activity.junkItems != null && activity.junkItems.size() > 0) {
                                ((JunkMergeGroup) activity.junkItems.get(3)).addChild(junk);
                            }
                        }
                        activity.totalSize += item.size;
                        activity.sendSizeMessage(activity.totalSize);
                    }
                }
                break;

            // Code 7 sends named, flagged items to group 4, merging them by name into existing
            // children.
            case 7:
                if (msg.obj != null) {
                    JunkItem item = (JunkItem) msg.obj;
                    if (item.name != null) {
                        if (item.flagged) {
                            BaseJunk junk = null;
                            JunkLeaf leafJunk = new JunkLeaf();
                            leafJunk.setPayload(item);
                            leafJunk.setSelected(true);
                            junk = leafJunk;
                            if (activity.junkItems != null && activity.junkItems.size() > 4) {

                                // Entries with the same name are merged into the existing one
                                boolean exsits = false;
                                // Every child with the same name absorbs the size, because the
                                // loop does not stop at a match. For example, child X at 10 plus a
                                // new X of 5 leaves X at 15 and adds no new child.
                                for (BaseJunk base : ((JunkMergeGroup) activity.junkItems.get(4)).children) {
                                    if (((JunkItem) base.getPayload()).name != null) {
                                        if (((JunkItem) base.getPayload()).name.equals(item.name)) {
                                            exsits = true;
                                            ((JunkItem) base.getPayload()).size += item.size;
                                        }
                                    }
                                }
                                // On a merge, the group's JunkStats total is raised here by the
                                // new item's size.
                                if (exsits) {
                                    ((JunkStats) ((JunkMergeGroup) activity.junkItems.get(4)).getPayload())
                                            .totalSize += item.size;
                                } else {
                                    // A new name goes to the front of group 4 if the item is
                                    // marked expanded, and to the end otherwise.
                                    if (((JunkItem) junk.getPayload()).expanded) {
                                        ((JunkMergeGroup) activity.junkItems.get(4)).addChildAt(junk, 0);
                                    } else {
                                        ((JunkMergeGroup) activity.junkItems.get(4)).addChild(junk);
                                    }
                                }

                                // The activity total grows by the item's size whether it was
                                // merged or added.
                                activity.totalSize += item.size;
                                activity.sendSizeMessage(activity.totalSize);
                            }
                        }
                    }
                }
                break;

            // Code 5 does nothing beyond the scan start event below.
            case 5:
                if (msg.obj != null) {
                }
                break;
            // Code 6 shows the result only while the activity's views are not hidden.
            case 6:
                if (!activity.viewsHidden)
                    activity.showResult();
                break;
        }

        // This runs after every message, including codes this switch does not handle.
        JCScanFragment.postScanStartEvent();
        super.handleMessage(msg);
    }
}
