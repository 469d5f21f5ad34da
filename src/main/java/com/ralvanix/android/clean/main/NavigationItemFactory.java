/*
 * Builds the bottom navigation entries, home first and settings second. Each entry has a title, an
 * icon for each state, and the same pair of colors.
 */
package com.ralvanix.android.clean.main;

import android.graphics.Color;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.main.myview.NavigationBarView;

import java.util.ArrayList;
import java.util.List;

public class NavigationItemFactory {
    public static List<NavigationBarView.Item> createNavigationItems() {
        List<NavigationBarView.Item> list = new ArrayList<>();

        // ARGB strings parsed once and shared by both items: the first for the unselected state,
        // the second for the selected state.
        int colorUn = Color.parseColor("#54000000");
        int color = Color.parseColor("#FF0046DB");

        // home item
        NavigationBarView.Item item = new NavigationBarView.Item();
        item.titleRes = R.string.main_home;
        item.normalIconRes = R.drawable.home_unselected;
        item.selectedIconRes = R.drawable.home_selected;
        item.normalColor = colorUn;
        item.selectedColor = color;
        list.add(item);

        // setting item
        item = new NavigationBarView.Item();
        item.titleRes = R.string.activity_setting_title;
        item.normalIconRes = R.drawable.set_unselected;
        item.selectedIconRes = R.drawable.set_selected;
        item.normalColor = colorUn;
        item.selectedColor = color;
        list.add(item);

        return list;
    }
}
