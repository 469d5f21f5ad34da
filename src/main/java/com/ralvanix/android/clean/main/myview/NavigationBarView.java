/*
 * Builds one vertical tab per Item, each an ImageView above a TextView, with the tabs sharing the
 * bar's width equally. The Item list and the child views share indexes, and select relies on that:
 * it walks the children and paints the selected index with its selected icon and colour and every
 * other index with its normal ones. Tabs exist only after setNavigationBarInfos, which selects tab
 * 0; a tap selects its tab before the listener hears of it.
 */
package com.ralvanix.android.clean.main.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom tab bar: each item shows its icon and title, the selected one in its selected icon and
 * colour, and a tap reports the item's index.
 */
public class NavigationBarView extends LinearLayout {
    /**
     * Copy of the last list given to setNavigationBarInfos; index i describes child view i.
     */
    private final List<Item> items = new ArrayList<>();
    private OnNavigationBarItemClickListener listener;
    /**
     * Index of the highlighted tab; written by select and not read anywhere else.
     */
    private int selected;

    public static class Item {
        public int titleRes;
        public int normalIconRes;
        public int selectedIconRes;
        public int normalColor;
        public int selectedColor;
    }

    public interface OnNavigationBarItemClickListener {
        void onNavigationBarItemClick(View view, int position);
    }

    public NavigationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnNavigationBarItemClickListener(OnNavigationBarItemClickListener listener) {
        this.listener = listener;
    }

    public void setNavigationBarInfos(List<Item> infos) {
        items.clear();
        items.addAll(infos);
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // Copied into a final local so each click listener keeps its own index rather than the
            // loop's changing counter.
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            // The icon is left empty here; the select(0) call at the end of this method sets it.
            tab.addView(new ImageView(getContext()));
            TextView title = new TextView(getContext());
            title.setText(items.get(i).titleRes);
            tab.addView(title);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (listener != null) {
                        listener.onNavigationBarItemClick(v, position);
                    }
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the bar; four tabs each get
            // a quarter.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Paints the first state; with an empty list there are no children, so select reads no
        // item.
        select(0);
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            // Items are read by child index, so this depends on the child count matching
            // items.size(), which setNavigationBarInfos keeps by rebuilding both together.
            Item item = items.get(i);
            LinearLayout tab = (LinearLayout) getChildAt(i);
            ((ImageView) tab.getChildAt(0)).setImageResource(i == selected ? item.selectedIconRes : item.normalIconRes);
            ((TextView) tab.getChildAt(1)).setTextColor(i == selected ? item.selectedColor : item.normalColor);
        }
    }
}
