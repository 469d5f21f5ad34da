/*
 * Flattens the groups into one position space: positions count through the first group's children,
 * then the next group's, and groupOf and getItem map a position back by subtracting each group's
 * size in turn. Headers are not positions; each row reports its group index as header id, so all
 * rows of a group share one sticky header. Row and header check-box clicks both update the junk
 * and selectionFlags, redraw with notifyDataSetChanged, then post the checked total. Every element
 * of groups must be a JunkGroup whose children carry JunkItem payloads, or the casts fail.
 */
package com.ralvanix.android.clean.inside.junk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.common.util.AppUtil;
import com.ralvanix.android.clean.common.util.DimenUtil;
import com.ralvanix.android.clean.inside.junk.model.BaseJunk;
import com.ralvanix.android.clean.inside.junk.model.JunkGroup;
import com.ralvanix.android.clean.inside.junk.model.JunkItem;
import com.ralvanix.android.clean.inside.junk.model.JunkStats;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The scan result: the rows of the five groups (cache, APKs, residual, ad cache, memory) under a
 * sticky header each. A row's check box is its junk's selected state; a header's check box, kept
 * in selectionFlags, checks or unchecks its whole group.
 */
public class JunkListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private final Activity activity;
    private final ArrayList<BaseJunk> groups;
    /**
     * Indexed like groups; a flag is true only when its group has children and every one is
     * selected.
     */
    public boolean[] selectionFlags;

    public JunkListAdapter(Activity activity, ArrayList<BaseJunk> groups) {
        this.activity = activity;
        this.groups = groups;
        // Sized once here, so the number of groups in the list must not change afterwards.
        this.selectionFlags = new boolean[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            selectionFlags[i] = allSelected((JunkGroup) groups.get(i));
        }
    }

    private static boolean allSelected(JunkGroup group) {
        for (BaseJunk child : group.children) {
            if (!child.selected) {
                return false;
            }
        }
        // An empty group counts as not all selected, so its header box starts unchecked.
        return !group.children.isEmpty();
    }

    /**
     * Example with child counts 3, 0, 2 and position 4: 4 is not below 3, leaving 1; 1 is not
     * below 0, leaving 1; 1 is below 2, giving group 2. Empty groups are never returned, and a
     * position past the end falls back to the last group.
     */
    private int groupOf(int position) {
        for (int i = 0; i < groups.size(); i++) {
            int size = ((JunkGroup) groups.get(i)).children.size();
            if (position < size) {
                return i;
            }
            position -= size;
        }
        return groups.size() - 1;
    }

    @Override
    public int getCount() {
        // Only children are counted; headers take no positions.
        int count = 0;
        for (BaseJunk group : groups) {
            count += ((JunkGroup) group).children.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // The same walk as groupOf, but a position past the end gives null instead of the last
        // group.
        for (BaseJunk group : groups) {
            int size = ((JunkGroup) group).children.size();
            if (position < size) {
                return ((JunkGroup) group).children.get(position);
            }
            position -= size;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The check state of the row that holds the item; null for an item in no row.
     */
    public Boolean isChecked(JunkItem item) {
        // Payloads are compared by identity, so an equal but distinct JunkItem gives null.
        for (BaseJunk group : groups) {
            for (BaseJunk child : ((JunkGroup) group).children) {
                if (child.getPayload() == item) {
                    return child.selected;
                }
            }
        }
        return null;
    }

    /**
     * Posts the size of what is checked now, so the screen's header shows it and Clean passes it
     * on; the check boxes call it on the main thread.
     */
    private void postCheckedSize() {
        // Sums every group each time, not just the clicked one, so the total is right after either
        // a row click or a header click.
        long size = 0;
        for (BaseJunk group : groups) {
            for (BaseJunk child : ((JunkGroup) group).children) {
                if (child.selected) {
                    size += ((JunkItem) child.getPayload()).size;
                }
            }
        }
        PbJunkCleanActivity.postJunkSize(size);
    }

    /**
     * Every row gets 32 dp in pixels; the position is not used.
     */
    public float getIconSize(int position) {
        return DimenUtil.dpToPx(32, activity.getResources());
    }

    /**
     * The app's icon for an app's junk, else the clipboard's for the clipboard, else the app's own.
     */
    public void loadIcon(ImageView view, JunkItem item, int size) {
        // The row's layout params are changed in place, so the view must already have them, as an
        // inflated row does.
        view.getLayoutParams().width = size;
        view.getLayoutParams().height = size;
        PackageManager pm = activity.getPackageManager();
        try {
            // shortName is used as a package name; when no such app exists the call throws and the
            // fallbacks below choose the icon.
            view.setImageDrawable(pm.getApplicationIcon(item.shortName));
        } catch (Exception e) {
            boolean clipboard = activity.getString(R.string.clipboard).equals(item.name);
            view.setImageResource(clipboard ? R.drawable.clipboard : R.drawable.ic_launcher);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.item_junk_row, parent, false);
        final BaseJunk junk = (BaseJunk) getItem(position);
        final int group = groupOf(position);
        JunkItem item = (JunkItem) junk.getPayload();
        ((TextView) view.findViewById(R.id.row_name)).setText(item.name);
        ((TextView) view.findViewById(R.id.row_size)).setText(AppUtil.formatSize(item.size, activity));
        loadIcon((ImageView) view.findViewById(R.id.row_icon), item, (int) getIconSize(position));
        CheckBox check = view.findViewById(R.id.row_check);
        // Set from the model on every bind, because a recycled view still shows the previous row's
        // state.
        check.setChecked(junk.selected);
        // A new listener replaces the one left from the row this view showed before, so the click
        // reaches this row's junk.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                junk.setSelected(((CheckBox) v).isChecked());
                // After one row changes, its group's header flag is recomputed from all of that
                // group's children.
                selectionFlags[group] = allSelected((JunkGroup) groups.get(group));
                // Redrawing lets the header box follow the new flag.
                notifyDataSetChanged();
                postCheckedSize();
            }
        });
        return view;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.item_junk_header, parent, false);
        // position is any row of the group; the header belongs to that row's group.
        final int group = groupOf(position);
        final JunkGroup junkGroup = (JunkGroup) groups.get(group);
        // The payload's count field is passed to getString below as a string resource id for the
        // title.
        JunkStats stats = (JunkStats) junkGroup.getPayload();
        long size = 0;
        // The header shows the whole group's size, checked or not.
        for (BaseJunk child : junkGroup.children) {
            size += ((JunkItem) child.getPayload()).size;
        }
        ((TextView) view.findViewById(R.id.header_title)).setText(activity.getString(stats.count));
        ((TextView) view.findViewById(R.id.header_size)).setText(AppUtil.formatSize(size, activity));
        CheckBox check = view.findViewById(R.id.header_check);
        check.setChecked(selectionFlags[group]);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                // Checking the header sets every child the same way, so the flag needs no recount
                // here.
                selectionFlags[group] = checked;
                for (BaseJunk child : junkGroup.children) {
                    child.setSelected(checked);
                }
                notifyDataSetChanged();
                postCheckedSize();
            }
        });
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows of one group share this id, which is what places one header above each group.
        return groupOf(position);
    }
}
