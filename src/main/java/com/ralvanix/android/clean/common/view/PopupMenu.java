/*
 * Full-screen popup list built around a PopupWindow. The constructor inflates the menu layout,
 * binds the items to a PopupMenuAdapter, and routes item clicks, taps on the blank view, the menu
 * key and window dismissal back to this object. Picking an item reports its position to the
 * OnItemSelectedListener and then closes the window. The isShowing flag is cleared on each of
 * these close paths.
 */
package com.ralvanix.android.clean.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.inside.pb.PopupMenuAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class PopupMenu implements AdapterView.OnItemClickListener {
	private PopupMenuAdapter adapter = null;
	public List items = new ArrayList<>();
	private OnItemSelectedListener listener;
	private LayoutInflater inflater;
	private PopupWindow popupWindow;
	private ListView listView;
	private Context context;
	private boolean isShowing = false;
	private View contentView=null;
	
	//公用菜单的创建对话框
	public PopupMenu(Context context, List item) {
		this.context = context;
		// Copies the given list, so later changes to the caller's list are not seen; a null list
		// throws from addAll.
		this.items.addAll(item);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popmenu, null);
		contentView.setFocusableInTouchMode(true);
		contentView.setOnKeyListener(new MenuKeyListener(this));
		listView = contentView.findViewById(R.id.listView);
		adapter = new PopupMenuAdapter(this, this.context, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		View blankView = contentView.findViewById(R.id.blank_view);
		blankView.setOnClickListener(new BlankClickListener(this));

		// MATCH_PARENT in both directions makes the window cover the screen, and taps that land on
		// blank_view close the menu.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// ColorDrawable(0) is fully transparent, so the area the list does not cover stays
		// see-through.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOnDismissListener(new DismissListener(this));
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	public final void dismiss() {
		popupWindow.dismiss();
		isShowing = false;
	}
	
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The listener is optional; the menu closes after a pick whether or not one is set.
		if (listener != null)
			listener.onItemSelected(position);
		dismiss();
	}

	final class DismissListener implements PopupWindow.OnDismissListener {

		final PopupMenu menu;

		DismissListener(PopupMenu menu) {
			this.menu = menu;
		}

		public final void onDismiss() {
			menu.isShowing = false;
		}
	}
	
	final class BlankClickListener implements View.OnClickListener {

		final PopupMenu menu;

		BlankClickListener(PopupMenu menu) {
			this.menu = menu;
		}

		public final void onClick(View v) {
			menu.dismiss();
		}
	}
	
	final class MenuKeyListener implements View.OnKeyListener {

		final PopupMenu menu;

		MenuKeyListener(PopupMenu menu) {
			this.menu = menu;
		}

		public final boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean res = false;
			// Consumes the menu key only while isShowing is true; all other keys pass through.
			if (keyCode == KeyEvent.KEYCODE_MENU && menu.isShowing == true) {
				menu.isShowing = false;
				menu.dismiss();
				res = true;
			}
			return res;
		}
	}

}
