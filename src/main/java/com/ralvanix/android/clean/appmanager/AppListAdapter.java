package com.ralvanix.android.clean.appmanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvanix.android.clean.R;
import com.belrivan.dc.internal.bean.LocationInfoBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 提供界面ListView的数据
 * 
 */
public class AppListAdapter extends BaseAdapter {

    LayoutInflater inflater = null;
    private Context context;
    public List<AppInfo> apps;


    /**
     * The context is also used to start the uninstall screen, so it must be able to start
     * activities.
     */
    public AppListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        apps = new ArrayList<AppInfo>();
        apps.clear();
    }

    /**
     * 清空
     */
    public void clearApps() {
        apps.clear();
    }

    /**
     * 清除已经卸载的应用
     */
    public void removeApp(String packageName) {
        // Only the first row with this name is removed. An empty name, or a name not in the list,
        // changes nothing.
        AppInfo removed = null;
        if (!TextUtils.isEmpty(packageName)) {
            for (AppInfo app : apps) {
                if (TextUtils.equals(app.getPackageName(), packageName)) {
                    removed = app;
                    break;
                }
            }
            if (removed != null) {
                apps.remove(removed);
            }
        }

    }

    /**
     * 添加多个应用
     * 
     * @param infos 所有的应用数据
     */
    public void addApps(List<AppInfo> infos) {
        // Appends without clearing, so callers call clearApps first. A null or empty list is
        // ignored.
        if (infos != null && infos.size() != 0) {
            apps.addAll(infos);
        }
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The row position doubles as its id.
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Recycled rows keep their ViewHolder in the view tag, so findViewById runs only for new
        // rows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_software, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = convertView.findViewById(R.id.app_icon);
            viewHolder.name = convertView.findViewById(R.id.app_name);
            viewHolder.size = convertView.findViewById(R.id.app_size);
            viewHolder.uninstallButton = convertView.findViewById(R.id.riple_uninstall);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final AppInfo appInfo = (AppInfo) getItem(position);

        if (appInfo != null) {
            viewHolder.icon.setImageDrawable(appInfo.getIcon());
            viewHolder.name.setText(appInfo.getLabel());
            if (appInfo.isInternal()) {
                viewHolder.size.setText(SizeFormatter.formatSize(appInfo.getSize()));
            } else {
                viewHolder.size.setText(SizeFormatter.formatSize(appInfo.getSize()));
            }
        }
        // Reset on every bind so a recycled row uninstalls the app it now shows.
        viewHolder.uninstallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationInfoBean locationInfo = new LocationInfoBean(v.getContext());
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("country", locationInfo.getCountryOrDefault());
                MobclickAgent.onEvent(v.getContext(),"click_app_uninstall_count",map);
                String pkgName=appInfo.getPackageName();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // This replaces the ACTION_VIEW set just above, so the intent goes out as
                // ACTION_DELETE with a package: URI.
                intent.setAction(Intent.ACTION_DELETE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + pkgName));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView name;
        TextView size;
        TextView uninstallButton;
    }
}
