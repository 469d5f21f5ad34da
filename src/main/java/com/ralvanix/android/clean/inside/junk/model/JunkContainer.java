/*
 * BaseJunk that keeps a raw list of children and a second visibleChildren list.
 */
package com.ralvanix.android.clean.inside.junk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JunkContainer extends BaseJunk implements Serializable {
	/**
	 * Starts false and this class never sets it, so addChild fills only children unless other code
	 * changes the flag.
	 */
	boolean tracking = false;
	List children;
	List visibleChildren;

	public JunkContainer() {
		this.children = new ArrayList();
		this.visibleChildren = new ArrayList();
	}

	public List getChildren() {
		return this.children;
	}

	public void addChild(Object child) {
		this.children.add(child);
		if (this.tracking) {
			this.visibleChildren.add(child);
		}
	}

}
