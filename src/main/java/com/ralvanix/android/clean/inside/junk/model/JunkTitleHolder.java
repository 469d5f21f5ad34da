/*
 * Holds a title string that can be set but has no getter.
 */
package com.ralvanix.android.clean.inside.junk.model;

public final class JunkTitleHolder {
	private String title;

	public final void setTitle(String title) {
		this.title = title;
	}
}
