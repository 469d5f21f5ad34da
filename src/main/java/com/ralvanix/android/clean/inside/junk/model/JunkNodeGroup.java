/*
 * JunkContainer whose addItem appends a JunkChildItem through the inherited addChild.
 */
package com.ralvanix.android.clean.inside.junk.model;

import java.io.Serializable;

public final class JunkNodeGroup extends JunkContainer implements Serializable {
	public final void addItem(JunkChildItem item) {
		super.addChild(item);
	}

}
