/*
 * Serializable row data for one entry inside a JunkNodeGroup: icon, label, size, path and flags.
 */
package com.ralvanix.android.clean.inside.junk.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JunkChildItem implements Serializable {
	public Bitmap icon;
	public String label;
	public long size;
	public boolean removable;
	public String pkgName;
	public String path;
	public boolean checked;
	public boolean grouped;
	public List subItems;
	public String groupKey;

	public JunkChildItem() {
		this.grouped = false;
		this.groupKey = "";
		this.subItems = null;
	}

	/**
	 * Replaces any existing subItems with a new empty list; JunkMergeGroup stores package strings
	 * there for grouped entries.
	 */
	public final void initSubItems() {
		this.subItems = new ArrayList();
	}
}
