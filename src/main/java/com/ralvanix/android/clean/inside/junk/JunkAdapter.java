/*
 * Binds a list of junk entries to rows that show each entry's icon, name and formatted size,
 * reusing rows through a view holder. Icon loading and icon size come from the JunkListAdapter
 * listener, keyed by the position stored in the entry rather than the row index. The first three
 * rows are drawn partly transparent.
 */
package com.ralvanix.android.clean.inside.junk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.common.util.CommonUtils;
import com.ralvanix.android.clean.inside.junk.bean.JunkEntry;
import com.ralvanix.android.clean.inside.junk.model.BaseJunk;
import com.ralvanix.android.clean.inside.junk.model.JunkItem;

import java.util.ArrayList;
import java.util.List;

public class JunkAdapter extends BaseAdapter {
    private List<JunkEntry> items = new ArrayList<>();
    /**
     * Supplies icon loading and icon size. getView needs both this and context, and only the
     * two-argument constructor sets them.
     */
    private JunkListAdapter listener;
    private Context context;

    public JunkAdapter() {
    }

    public JunkAdapter(JunkListAdapter listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public List<JunkEntry> getItems() {
        return items;
    }

    /**
     * Keeps the given list itself, so later changes to that list show up on the next refresh.
     */
    public void setItems(List<JunkEntry> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final JunkEntry entry = items.get(position);
        final BaseJunk junk = entry.getJunk();
        final int listPosition = entry.getPosition();
        // The payload must be a JunkItem, since any other type fails this cast.
        final JunkItem rec = (JunkItem) junk.getPayload();
        ViewHolder vh = null;
        View view = null;
        if (convertView != null) {
            view = convertView;
            // A recycled row already carries its holder in its tag, set when the row was first
            // inflated below.
            vh = (ViewHolder) view.getTag();
        } else {
            vh = new ViewHolder();
            view = vh.createView(parent);
            view.setTag(vh);
        }
        vh.sizeView.setText(CommonUtils.formatSize(context, rec.size));
        vh.nameView.setText(rec.shortName);
        listener.loadIcon(vh.iconView, rec, (int) listener.getIconSize(listPosition));
        // The first rows fade in gradually
        switch (position) {
            case 0:
                view.setAlpha(0.2f);
                break;
            case 1:
                view.setAlpha(0.5f);
                break;
            case 2:
                view.setAlpha(0.7f);
                break;
            default:
                view.setAlpha(1f);
                break;
        }
        return view;
    }


    class ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView sizeView;


        View createView(ViewGroup parent) {
            final View view = LayoutInflater.from(context).inflate(R.layout.item_junk_selected, parent, false);
            iconView = view.findViewById(R.id.icon);
            nameView = view.findViewById(R.id.name);
            sizeView = view.findViewById(R.id.size);
            return view;
        }
    }


}
