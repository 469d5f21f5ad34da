/*
 * Holds a private JunkNodeGroup that no member here assigns, so getGroup returns null.
 */
package com.ralvanix.android.clean.inside.junk.model;

public final class JunkGroupHolder {
	private JunkNodeGroup group;

	public final JunkNodeGroup getGroup() {
		return this.group;
	}

}
