/*
 * BaseJunk with a raw item list; JunkMergeGroup uses it to record absolute paths already counted
 * for type-5 entries.
 */
package com.ralvanix.android.clean.inside.junk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class JunkListGroup extends BaseJunk implements Serializable{

	List items = null;

	public JunkListGroup() {
		this.items = new ArrayList();
	}

	public final List getItems() {
		return this.items;
	}

}
