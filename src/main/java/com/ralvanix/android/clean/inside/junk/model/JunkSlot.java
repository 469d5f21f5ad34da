/*
 * Mutable pair of a BaseJunk and an index, the index starting at 0, with a getter and setter for
 * each.
 */
package com.ralvanix.android.clean.inside.junk.model;

public final class JunkSlot {
	private BaseJunk junk;
	private int index = 0;

	public final BaseJunk getJunk() {
		return this.junk;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final void setJunk(BaseJunk junk) {
		this.junk = junk;
	}

	public final int getIndex() {
		return this.index;
	}
}
