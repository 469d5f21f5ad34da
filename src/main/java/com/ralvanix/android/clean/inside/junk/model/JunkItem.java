package com.ralvanix.android.clean.inside.junk.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.ralvanix.android.clean.common.bean.RunningProcessBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class JunkItem implements Serializable {

	public String absPath;//绝对路径

	public int category;

	// not initialized here, may be null
	public List<RunningProcessBean> runningProcesses;

	public boolean flagged;

	public Bitmap bitmap;

	public String name;

	public int priority = 1;
	public String summary = "";
	public int kind = 0;

	public boolean expanded = false;

	public long size;

	public String shortName;

	public boolean merged; // 是否已经merged了

	public int mergeCount; // merged数量

	public String path;


	public String description = "";
	public int junkType;

	public boolean systemApp;

	public Drawable appIcon;

	public boolean selectable = false;

	public boolean locked = false;

	public List subItems;

	/**
	 * containedPaths and the other path sets start null until assigned.
	 */
	public Set containedPaths;

	public Set flaggedPaths;

	public Set excludedPaths;

	public Set extraPaths;

	public Set tags;

	public Set pathsOfType2;

	public Set pathsOfType5;

	public Set pathsOfType6;

	public Set pathsOfType7;

	/**
	 * subItems starts with one child for this item, labeled by path and keyed by absPath.
	 */
	public JunkItem(int junkType, Bitmap bitmap, long size,//
					  String name, int category, boolean flagged, String path, String shortName, String absPath, //
					  Bitmap childIcon) {
		this.junkType = junkType;
		this.bitmap = bitmap;
		this.size = size;
		this.name = name;
		this.category = category;
		this.flagged = flagged;
		this.path = path;
		this.shortName = shortName;
		this.merged = false;
		this.mergeCount = 0;
		this.absPath = absPath;
		this.subItems = new ArrayList<JunkChildItem>();
		JunkChildItem child = new JunkChildItem();
		child.icon = childIcon;
		child.removable = true;
		child.label = path;
		child.pkgName = this.absPath;
		this.subItems.add(child);
	}

	@Override
	public String toString() {
		return "JunkItem [mName=" + name + ", mName2=" + shortName + ", mPath=" + path + ", mAbsPath=" + absPath
				+ ", cjType=" + junkType + ", mSize=" + size + "]";
	}

	/**
	 * Throws NullPointerException when this item's name is null; a null name on junk gives false.
	 */
	public final boolean hasSameName(JunkItem junk) {
		return this.name.equals(junk.name);
	}


}
