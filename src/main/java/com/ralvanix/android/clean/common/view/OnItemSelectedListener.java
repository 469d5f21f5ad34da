/*
 * Callback that receives the list position picked in a PopupMenu.
 */
package com.ralvanix.android.clean.common.view;

/**
 * 弹出菜单选择项监听
 */
public interface OnItemSelectedListener {
    void onItemSelected(int position);
}
