/*
 * Feeds an expandable list of apps with their lock state: group 0 is backed by the apps list and
 * any other position by lockedApps, and getGroup, getChild and getChildrenCount all pick the list
 * the same way. Each header shows a title and how many of its rows have locked set, and each row
 * shows an icon, a name and a lock state. View holders are cached in view tags so recycled views
 * skip the findViewById lookups.
 */
package com.ralvanix.android.clean.without.applock;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvanix.android.clean.R;

import java.util.List;

public class AppListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<AppInfo> apps;
    private List<AppInfo> lockedApps;

    public AppListAdapter(Context context, List<AppInfo> apps, List<AppInfo> lockedApps) {
        this.context = context;
        this.apps = apps;
        this.lockedApps = lockedApps;
        // lockedApps must be non-null here, since its size is read at once.
        Log.d("AppAdapter", "AppSelectAdapter: " + lockedApps.size());
    }

    public String getGroupTitle(int groupPosition) {
        if (groupPosition == 0) {
            return this.context.getString(R.string.lock_apps);
        }
        return this.context.getString(R.string.system_app);
    }

    /**
     * Walks the group's list and counts entries whose locked flag is set; for 10 apps with 3
     * locked it returns 3.
     */
    public long getSelectedCount(int groupPosition) {
        List<AppInfo> group = (List) getGroup(groupPosition);
        long count = 0;
        for (AppInfo app : group) {
            if (app.locked) {
                count++;
            }
        }
        return count;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition indexes straight into the group's list, so it must be below
        // getChildrenCount for the same group.
        return ((List) getGroup(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        // Local holder class; a recycled view's tag is cast back to it, so only views built by
        // this method may be passed back in.
        class ChildViewHolder {
            ImageView icon;
            TextView name;
            TextView state;
        }
        ChildViewHolder childViewHolder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.view_item_app_lock, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.icon = view.findViewById(R.id.app_icon);
            childViewHolder.name = view.findViewById(R.id.app_name);
            childViewHolder.state = view.findViewById(R.id.app_state);
            view.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) view.getTag();
        }
        AppInfo appInfo = (AppInfo) getChild(groupPosition, childPosition);
        childViewHolder.icon.setImageDrawable(appInfo.icon);
        childViewHolder.name.setText(appInfo.appName);
        // The state view's selected state mirrors the lock flag, so its drawable can switch
        // between a locked and an unlocked look.
        childViewHolder.state.setSelected(appInfo.locked);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (groupPosition == 0) {
            return this.apps.size();
        }
        return this.lockedApps.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition == 0 ? this.apps : this.lockedApps;
    }

    @Override
    public int getGroupCount() {
        // Only one group is reported, so the list shows the apps group alone, and lockedApps is
        // reached only through direct calls with a nonzero position.
        return 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        class GroupViewHolder {
            TextView title;
            TextView count;
        }
        GroupViewHolder groupViewHolder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_group_applocker_list, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.title = view.findViewById(R.id.tv_name);
            groupViewHolder.count = view.findViewById(R.id.tv_childcount);
            // The header's own lock checkbox is hidden once, when the view is built, so reused
            // headers keep it hidden.
            view.findViewById(R.id.cb_lock).setVisibility(View.GONE);
            view.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) view.getTag();
        }
        groupViewHolder.title.setText(getGroupTitle(groupPosition));
        // Formats the header count with the locked total and the group size, for example 3 and 10
        // for ten apps with three locked.
        groupViewHolder.count.setText(context.getString(R.string.app_selected_count, getSelectedCount(groupPosition), getChildrenCount(groupPosition)));
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
