/*
 * Feeds TitleHolder entries to a popup menu's list, inflating one pomenu_item row per entry and
 * showing that entry's title in its TextView. Rows are recycled through a TextHolder stored as the
 * row view's tag, so findViewById runs only when a row is first inflated. The row count and
 * getItem come from menu.items, while getView reads the list passed to the constructor.
 */
package com.ralvanix.android.clean.inside.pb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.common.event.TitleHolder;
import com.ralvanix.android.clean.common.view.PopupMenu;
import com.ralvanix.android.clean.common.view.TextHolder;

import java.util.List;

public class PopupMenuAdapter extends BaseAdapter{
	final PopupMenu menu;

	private List items;

	private Context context;

	public PopupMenuAdapter(PopupMenu menu,Context context,List data) {
		this.menu = menu;
		items = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return menu.items.size();
	}

	@Override
	public Object getItem(int position) {
		return menu.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The position is used as an index into the constructor's list, while getCount reports
		// menu.items.size(), so both lists need the same length and order for every position the
		// list asks for.
		TitleHolder bean = (TitleHolder)items.get(position);
		TextHolder holder;
		if (convertView == null) {
			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent, so the row's layout params come from the ListView rather
			// than from the root of pomenu_item.
			convertView = inflater.inflate(R.layout.pomenu_item, null);				
			holder = new TextHolder();
		
			// The holder is set as the tag before its field is filled; the recycled branch below
			// reads it back through getTag.
			convertView.setTag(holder);
			
			holder.textView = convertView.findViewById(R.id.textView);
			
		} else {

			holder = (TextHolder)convertView.getTag();
		}
	
		
		holder.textView.setText(bean.getTitle());

		return convertView;
	}

}
