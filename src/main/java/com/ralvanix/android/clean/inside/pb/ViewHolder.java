/*
 * Holds the widgets of one task_list_item_layout row, filled by RunningProcessAdapter.getView and
 * kept as the row's tag for reuse.
 */
package com.ralvanix.android.clean.inside.pb;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder{
	ImageView iconView;
	TextView checkView;
	TextView nameView;
	TextView memoryView;
	View checkLayout;
	View frontView;
	final RunningProcessAdapter owner;

	ViewHolder(RunningProcessAdapter runningProcessAdapter) {
		owner = runningProcessAdapter;
	}
	
}
