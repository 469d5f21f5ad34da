/*
 * Running counters: JunkMergeGroup adds to totalSize and resets totalSize and cleanedSize.
 */
package com.ralvanix.android.clean.inside.junk.model;

public final class JunkStats {
	public long totalSize;
	public int count;
	public long cleanedSize;

	public JunkStats() {
	}
}
