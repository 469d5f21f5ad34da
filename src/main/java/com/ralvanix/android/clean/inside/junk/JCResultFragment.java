/*
 * Shows the grouped scan results in an expandable sticky-header list and, when a clean request
 * arrives over the default EventBus, plays the clean animation. postCleanRequest posts a
 * JunkCleanEvent, which this fragment receives only while it is resumed. The handler scrolls to
 * the first checked item and disables the list. On the list's message queue it then posts a
 * JunkSlot for each checked item, swaps to a progress view listing those items, and removes one
 * every 200 ms until it reports completion. setData must be called before the view is created,
 * because onCreateView builds the adapter from junkGroups.
 */
package com.ralvanix.android.clean.inside.junk;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.common.util.AppUtil;
import com.ralvanix.android.clean.common.view.CircleCleanProgressView;
import com.ralvanix.android.clean.inside.junk.bean.JunkEntry;
import com.ralvanix.android.clean.inside.junk.model.BaseJunk;
import com.ralvanix.android.clean.inside.junk.model.JunkCleanEvent;
import com.ralvanix.android.clean.inside.junk.model.JunkItem;
import com.ralvanix.android.clean.inside.junk.model.JunkMergeGroup;
import com.ralvanix.android.clean.inside.junk.model.JunkSlot;
import com.belrivan.dc.internal.service.AdCacheService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class JCResultFragment extends Fragment {

    /**
     * Each element is cast to JunkMergeGroup when iterated. Their children are assumed to sit in
     * the adapter in the same order, one list position per child.
     */
    public ArrayList<BaseJunk> junkGroups;
    private String title;

    // 完成扫描之后分组显示的垃圾项目列表
    private ExpandableStickyListHeadersListView listView;
    private JunkListAdapter adapter;

    // 清理过程中显示的垃圾项目列表
    private ListView selectedListView;

    // 开始清理之时显示的进度条视图
    private CircleCleanProgressView progressView;
    private ViewGroup adContainer;

    /**
     * 滚动至第一个被选择的垃圾项
     */
    public void scrollToFirstSelected() {
        // Positions are counted as if only children occupy the flat list: with groups of 3 and 2
        // children, the first child of the second group is position 3.
        int positionInList = 0;
        for (int i = 0; i < junkGroups.size(); i++) {
            JunkMergeGroup group = (JunkMergeGroup) junkGroups.get(i);

            for (int j = 0; j < group.children.size(); j++) {
                BaseJunk junkItem = (BaseJunk) adapter.getItem(positionInList + j);
                JunkItem payload = (JunkItem) junkItem.getPayload();

                Boolean selected = adapter.isChecked(payload);
                // isChecked returns a Boolean, so null counts as not selected here.
                if (selected != null && selected) {
                    listView.setSelection(positionInList + j);
                    return;
                }
            }
            positionInList += group.children.size();
        }

    }

    public void setData(ArrayList<BaseJunk> junkGroups, String title) {
        this.junkGroups = junkGroups;
        this.title = title;
    }

    public void postCleanRequest() {
        EventBus.getDefault().post(new JunkCleanEvent());
    }

    /**
     * Replaced by the adapter's own array when a clean starts; being static, it outlives this
     * fragment instance.
     */
    public static boolean[] selectionFlags = new boolean[]{
            false,
            false,
            false,
            false,
            false
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests ad 29 early so it can be shown in adContainer once cleaning begins and reloaded
        // after it ends.
        AdCacheService.loadAd(29);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        getActivity().getPackageManager();

        View root = inflater.inflate(R.layout.fragment_junk_scan_result,
                container,
                false);

        listView = root.findViewById(R.id.list);

        adapter = new JunkListAdapter(getActivity(), junkGroups);

        // The adapter is built whether or not the layout has R.id.list; the listeners are only
        // attached when the list exists.
        if (listView != null) {
            listView.setAdapter(adapter);
            listView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
                @Override
                public void onHeaderClick(StickyListHeadersListView parent,
                                          View view,
                                          int headerPosition,
                                          long headerId,
                                          boolean currentlySticky) {
                    // Tapping a header toggles its group between collapsed and expanded.
                    if (!listView.isHeaderCollapsed(headerId)) {
                        listView.collapse(headerId);
                    } else {
                        listView.expand(headerId);
                    }

                }
            });
        }
        selectedListView = root.findViewById(R.id.list_selected);
        progressView = root.findViewById(R.id.circle_view);
        adContainer = root.findViewById(R.id.adbanner_container2);

        return root;
    }

    /**
     * With the default thread mode this runs on the posting thread; the cleaning work is queued
     * with listView.post.
     */
    @Subscribe
    public void onEventAsync(JunkCleanEvent event) {

        scrollToFirstSelected();

        // Disabling the list keeps the user from changing checks while the selection is read and
        // cleaned.
        listView.setEnabled(false);

        listView.post(new Runnable() {
            @Override
            public void run() {

                selectionFlags = adapter.selectionFlags;

                Activity mainActivity = getActivity();
                if (mainActivity != null) {
                    AppUtil.saveLastCleanTime(mainActivity, System.currentTimeMillis());
                }

                cleanSelectedItems();

            }

            private void cleanSelectedItems() {
                List<JunkEntry> removed = new ArrayList<JunkEntry>();
                for (int i = 0; i < junkGroups.size(); i++) {
                    JunkMergeGroup group = (JunkMergeGroup) junkGroups.get(i);
                    for (int j = 0; j < group.children.size(); j++) {
                        BaseJunk junkItem = group.children.get(j);
                        JunkItem payload = (JunkItem) junkItem.getPayload();

                        Boolean selected = adapter.isChecked(payload);
                        if (selected) {
                            // Each checked child is announced as a JunkSlot with index 1 and
                            // copied into the list that the progress view animates.
                            JunkSlot slot = new JunkSlot();
                            slot.setIndex(1);
                            slot.setJunk(junkItem);
                            EventBus.getDefault().post(slot);

                            removed.add(new JunkEntry(junkItem, -1));
                        }
                    }
                }
                // 切换为清理进度视图
                listView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                final JunkAdapter selectedAdapter = new JunkAdapter(adapter, getActivity());
                selectedAdapter.setItems(removed);
                selectedListView.setAdapter(selectedAdapter);

                Activity activity = getActivity();
                // Hiding the activity's views and showing the ad happen only when the host is
                // PbJunkCleanActivity.
                if (activity != null && activity instanceof PbJunkCleanActivity) {
                    ((PbJunkCleanActivity) activity).hideViews();
                    AdCacheService.showAd(29, adContainer);
                }

                // 模拟清理过程
                final int total = selectedAdapter.getItems().size();
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int itemCount = selectedAdapter.getItems().size();
                        if (itemCount > 0) {
                            selectedAdapter.getItems().remove(0);
                            selectedAdapter.notifyDataSetChanged();

                            // Progress is computed from the count before removal: with total 4 the
                            // ticks show 0, 25, 50 and 75, then the empty tick sets 100. When
                            // nothing was selected total is 0, but the first tick already takes
                            // the else branch, so this division is never reached.
                            int percent = 100 - 100 * itemCount / total;
                            progressView.setProgress(percent);

                            // Re-posting this same Runnable on the same Handler gives one removal
                            // every 200 ms until the list is empty.
                            handler.postDelayed(this, 200);
                        } else {
                            // 结束
                            progressView.setProgress(100);
                            // Completion is reported once, on the tick that finds the list empty.
                            PbJunkCleanActivity.postCleanFinish(false);
                            AdCacheService.reloadAd(29);
                        }
                    }
                }, 200);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Registration spans only resume to pause, so a clean request posted while paused is not
        // received here; the isRegistered checks prevent a second registration.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
