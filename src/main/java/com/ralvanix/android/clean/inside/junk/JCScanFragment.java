/*
 * Shows per-category junk sizes while a scan runs and refreshes them whenever a JunkScanEvent is
 * posted on the default EventBus. postScanStartEvent posts that event. Between onResume and
 * onStop, the fragment formats each of the first five groups given to setData into the matching
 * TextView bound in onCreateView.
 */
package com.ralvanix.android.clean.inside.junk;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.common.util.JunkSizeFormatter;
import com.ralvanix.android.clean.inside.junk.model.BaseJunk;
import com.ralvanix.android.clean.inside.junk.model.JunkMergeGroup;
import com.ralvanix.android.clean.inside.junk.model.JunkScanEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JCScanFragment extends Fragment {

    private ArrayList<BaseJunk> junkGroups;
    private View rootView;
    /**
     * Slot i shows group i, in the order cache, spare APKs, residual files, ad files and
     * memory-boost cache.
     */
    private TextView[] countViews = new TextView[5];

    private View findView(int id) {
        return rootView.findViewById(id);
    }

    static void postScanStartEvent() {
        EventBus.getDefault().post(new JunkScanEvent());
    }

    private void bindCountViews() {
        countViews[0] = (TextView) findView(R.id.cache_size);
        countViews[1] = (TextView) findView(R.id.spare_apk_size);
        countViews[2] = (TextView) findView(R.id.residual_files_size);
        countViews[3] = (TextView) findView(R.id.ad_files_size);
        countViews[4] = (TextView) findView(R.id.mem_boost_cache_size);
    }

    public void setData(ArrayList<BaseJunk> junkGroups) {
        this.junkGroups = junkGroups;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, 
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Retaining the instance keeps junkGroups across configuration changes, since it is
        // supplied only through setData.
        setRetainInstance(true);
        rootView = inflater.inflate(R.layout.fragment_junk_scan, container, false);
        bindCountViews();

        return rootView;
    }

    /**
     * Runs on the main thread, but each update is still queued on its TextView. The formatter
     * receives the view's current text, so the new text can depend on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JunkScanEvent event) {
        if (junkGroups != null) {
            for (int i = 0; i < countViews.length; i++) {
                final TextView countView = countViews[i];
                // With fewer than five groups the remaining views keep their text; for example,
                // three groups update slots 0 to 2 only.
                if (junkGroups.size() <= i) {
                    return;
                }
                final JunkMergeGroup group = (JunkMergeGroup) junkGroups.get(i);
                countView.post(new Runnable() {
                    @Override
                    public void run() {
                        CharSequence oldText = countView.getText();
                        String newText = JunkSizeFormatter
                            .format(group, oldText.toString(), getActivity());
                        countView.setText(newText);
                    }
                });
            }
        }
    }

    /**
     * Registered from resume until stop, so events posted while paused still reach the fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
