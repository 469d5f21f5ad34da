/*
 * Binds RunningProcessBean entries to task_list_item_layout rows for PbBoostActivity, showing an
 * icon, a name, a second line and a check box whose state lives on the bean itself. Tapping the
 * check area flips bean.checked, posts an EventBus event with the package name, redraws the list
 * and asks the activity to recompute its total. Each bound row is also remembered per bean in
 * viewCache, so callers can find the row currently showing a position.
 */
package com.ralvanix.android.clean.inside.pb;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.common.bean.RunningProcessBean;
import com.ralvanix.android.clean.common.event.TextHolder;
import com.ralvanix.android.clean.common.event.TextWithCount;
import com.ralvanix.android.clean.common.util.FormatUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class RunningProcessAdapter extends BaseAdapter{
	/**
	 * Maps each bean to the last row view it was bound to. Recycled rows are not removed, so one
	 * view can stay mapped under several beans it showed earlier.
	 */
	ArrayMap<RunningProcessBean,View> viewCache = new ArrayMap<>();
	final PbBoostActivity activity;
	private List processes;
	
	private final Context context;

	public RunningProcessAdapter(PbBoostActivity activity,Context context,List data) {
		this.activity = activity;
		this.context = context;
		processes = data;
		
	}
	
	public RunningProcessBean getProcess(int i){
		// A null list yields null; an index past the end throws from the list itself.
		return processes== null?null:(RunningProcessBean)processes.get(i);
	}
	
	public View getViewForPosition(int i){
		return viewCache.get(getProcess(i));
	}

	@Override
	public int getCount() {
		return processes== null?0:processes.size();
	}

	@Override
	public Object getItem(int position) {
		return getProcess(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with the parent but attachToRoot false keeps the layout params from the
			// row's root without adding the view to the list twice.
			convertView = inflater.inflate(R.layout.task_list_item_layout, parent, false);					
			holder = new ViewHolder(this);
		
			convertView.setTag(holder);
			
			holder.iconView = convertView.findViewById(R.id.process_icon);
			holder.checkView = convertView.findViewById(R.id.item_cb);
			holder.nameView = convertView.findViewById(R.id.tv_processname);
			holder.memoryView = convertView.findViewById(R.id.tv_mem);
			holder.frontView = convertView.findViewById(R.id.front);
			holder.checkLayout = convertView.findViewById(R.id.check_layout);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		final RunningProcessBean bean = getProcess(position);
		// The click listener reads the bean back from this tag, so it must be reset on every bind,
		// or a recycled row would toggle the bean it showed before.
		holder.checkLayout.setTag(bean);
		holder.checkLayout.setOnClickListener(new CheckClickListener(this));
		
		// Checked rows get the checked drawable and gray text; unchecked rows use bean.getState()
		// directly as the text color value.
		holder.checkView.setBackgroundResource(bean.checked?R.drawable.checked:R.drawable.unchecked);
		if(bean.checked){
			holder.nameView.setTextColor(context.getResources().getColor(R.color.textgray));
			holder.memoryView.setTextColor(context.getResources().getColor(R.color.textgray));
		}else{
			holder.nameView.setTextColor(bean.getState());
			holder.memoryView.setTextColor(bean.getState());
		}
		
		// Scanned beans show the clipboard string as their name and the formatted length of
		// bean.summary as the second line; other beans show their label and process name.
		if(bean.scanned){
			holder.nameView.setText(R.string.clipboard);
			holder.memoryView.setText(FormatUtil.formatSize(bean.summary.length()));
		}else{
						holder.nameView.setText(bean.getLabel());
						holder.memoryView.setText(bean.getProcessName());

		}

		// 显示应用图标
		if(bean.scanned){
			holder.iconView.setImageResource(R.drawable.clipboard);
		}else{
			holder.iconView.setImageDrawable(activity.getAppIcon(bean.getPackageName()));
		}
		
		// Rebinding a bean replaces its earlier entry, so getViewForPosition returns the row from
		// the latest getView call for that bean.
		viewCache.put(bean, convertView);
		
		// Keyed tag so the bean can be read from the row without disturbing the ViewHolder stored
		// under the plain tag.
		convertView.setTag(R.string.abc_action_bar_home_description,bean);

		return convertView;
	}
	
	/**
	 * Toggles the bean, posts the label as TextWithCount when newly checked or TextHolder when
	 * unchecked, then refreshes the list and total.
	 */
	final class CheckClickListener implements View.OnClickListener {
		final RunningProcessAdapter owner;

		CheckClickListener(RunningProcessAdapter adapter) {
			owner = adapter;
		}


	@Override
	public final void onClick(final View view) {
		RunningProcessBean bean = (RunningProcessBean)view.getTag();
		bean.checked =  !bean.checked;
		if(bean.checked){
			EventBus.getDefault().post(new TextWithCount(bean.getPackageName()));
		}else{
			EventBus.getDefault().post(new TextHolder(bean.getPackageName()));
		}
		owner.notifyDataSetChanged();
		// notifyDataSetChanged first redraws the rows with the new check state; the activity then
		// recalculates its total from the beans.
		owner.activity.updateTotalBoost();
		
		}
	}
}
