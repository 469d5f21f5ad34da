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
    private List<AppInfo> lockedApps;
    private List<AppInfo> systemApps;

    public AppListAdapter(Context context2, List<AppInfo> lockedApps2, List<AppInfo> systemApps2) {
        this.context = context2;
        this.lockedApps = lockedApps2;
        this.systemApps = systemApps2;
        Log.d("AppAdapter", "AppSelectAdapter: " + systemApps2.size());
    }

    public String getGroupTitle(int i) {
        if (i == 0) {
            return this.context.getString(R.string.lock_apps);
        }
        return this.context.getString(R.string.system_app);
    }

    public long getSelectedCount(int i) {
        List<AppInfo> group = (List) getGroup(i);
        long j = 0;
        for (AppInfo rowBean : group) {
            if (rowBean.locked) {
                j++;
            }
        }
        return j;
    }

    @Override
    public Object getChild(int i, int i2) {
        return ((List) getGroup(i)).get(i2);
    }

    @Override
    public long getChildId(int i, int i2) {
        return 0;
    }

    @Override
    public View getChildView(int i, int i2, boolean z, View view, ViewGroup viewGroup) {
        class ChildViewHolder {
            ImageView icon;
            TextView name;
            TextView state;
        }
        ChildViewHolder childViewHolder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.view_item_app_lock, null);
            ChildViewHolder childViewHolder2 = new ChildViewHolder();
            childViewHolder2.icon = (ImageView) view.findViewById(R.id.app_icon);
            childViewHolder2.name = (TextView) view.findViewById(R.id.app_name);
            childViewHolder2.state = (TextView) view.findViewById(R.id.app_state);
            view.setTag(childViewHolder2);
            childViewHolder = childViewHolder2;
        } else {
            childViewHolder = (ChildViewHolder) view.getTag();
        }
        AppInfo appInfo = (AppInfo) getChild(i, i2);
        childViewHolder.icon.setImageDrawable(appInfo.icon);
        childViewHolder.name.setText(appInfo.appName);
        childViewHolder.state.setSelected(appInfo.locked);
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i2) {
        return true;
    }

    @Override
    public int getChildrenCount(int i) {
        if (i == 0) {
            return this.lockedApps.size();
        }
        return this.systemApps.size();
    }

    @Override
    public Object getGroup(int i) {
        return i == 0 ? this.lockedApps : this.systemApps;
    }

    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public long getGroupId(int i) {
        return 0;
    }

    @Override
    public View getGroupView(int i, boolean z, View view, ViewGroup viewGroup) {
        class GroupViewHolder {
            TextView title;
            TextView count;
        }
        GroupViewHolder groupViewHolder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_group_applocker_list, null);
            GroupViewHolder groupViewHolder2 = new GroupViewHolder();
            groupViewHolder2.title = (TextView) view.findViewById(R.id.tv_name);
            groupViewHolder2.count = (TextView) view.findViewById(R.id.tv_childcount);
            view.findViewById(R.id.cb_lock).setVisibility(View.GONE);
            view.setTag(groupViewHolder2);
            groupViewHolder = groupViewHolder2;
        } else {
            groupViewHolder = (GroupViewHolder) view.getTag();
        }
        groupViewHolder.title.setText(getGroupTitle(i));
        TextView textView = groupViewHolder.count;
        Context context2 = this.context;
        Object[] objArr = new Object[2];
        objArr[0] = getSelectedCount(i);
        objArr[1] = getChildrenCount(i);
        textView.setText(context2.getString(R.string.app_selected_count, objArr));
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
