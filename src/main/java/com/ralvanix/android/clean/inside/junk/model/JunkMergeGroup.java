/*
 * Keeps a group's children free of duplicates while adding up sizes in its JunkStats payload.
 * addChild matches the incoming JunkItem by path, short name or name, depending on junkType.
 * addGroupItem turns a JunkNodeGroup's JunkItem into a JunkChildItem and folds it into a
 * same-named group or appends the group. Each add path raises totalSize by exactly the size it
 * counts.
 */
package com.ralvanix.android.clean.inside.junk.model;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

/**
 * Merges a new child into an existing one before adding. This group's payload must be a JunkStats
 * and every child's payload an JunkItem. totalSize grows by each size that is counted.
 */
public final class JunkMergeGroup extends JunkGroup {

    @Override
	public final void addChild(BaseJunk item) {
		boolean bExists = false;
		Iterator iterator = this.children.iterator();
		while (iterator.hasNext()) {
			BaseJunk cur = (BaseJunk) iterator.next();

			// Type 1 is a duplicate only when both absPath values are non-empty and equal; a
			// duplicate is dropped with no size added.
			if (((JunkItem) item.getPayload()).junkType == 1) {
				if (!TextUtils
						.isEmpty(((JunkItem) cur.getPayload()).absPath)
						&& !TextUtils.isEmpty(((JunkItem) item.getPayload()).absPath)
						&& ((JunkItem) cur.getPayload()).absPath
						.equals(((JunkItem) item.getPayload()).absPath)) {
					
					bExists = true;
					break;
				}
			} else if (((JunkItem) item.getPayload()).junkType == 5) {
				if (!TextUtils
						.isEmpty(((JunkItem) item.getPayload()).absPath)
						&& ((JunkItem) item.getPayload()).shortName != null
						&& ((JunkItem) cur.getPayload()).shortName != null
						&& ((JunkItem) cur.getPayload()).shortName
								.equals(((JunkItem) item.getPayload()).shortName)) {
					
					JunkListGroup listGroup = (JunkListGroup) cur;
					List countedPaths = listGroup.getItems();
					if (!countedPaths
							.contains(((JunkItem) item.getPayload()).absPath)) {

						((JunkItem) cur.getPayload()).size += ((JunkItem) item
								.getPayload()).size;
						((JunkStats) this.getPayload()).totalSize += ((JunkItem) item
								.getPayload()).size;
						countedPaths.add(((JunkItem) item.getPayload()).absPath);
					}
					bExists = true;
					break;
				}
			} else {
				// Other types match on name when it is set, otherwise on shortName.
				if (((JunkItem) item.getPayload()).name != null) {
					if (((JunkItem) item.getPayload()).name
							.equals(((JunkItem) cur.getPayload()).name)) {
						bExists = true;
						break;
					}
				} else {
					if (((JunkItem) item.getPayload()).shortName != null
							&& ((JunkItem) item.getPayload()).shortName
									.equals(((JunkItem) cur.getPayload()).shortName)) {

						// For kind 4, the match absorbs the item's containedPaths and size unless
						// it already holds all of them.
						if (((JunkItem) cur.getPayload()).kind == 4) {

							if (((JunkItem) item.getPayload()).containedPaths != null
									&& !((JunkItem) cur.getPayload()).containedPaths
											.containsAll(((JunkItem) item
													.getPayload()).containedPaths)) {

								((JunkItem) cur.getPayload()).containedPaths
										.addAll(((JunkItem) item.getPayload()).containedPaths);
								((JunkStats) this.getPayload()).totalSize += ((JunkItem) item
										.getPayload()).size;
								((JunkItem) cur.getPayload()).size += ((JunkItem) item
										.getPayload()).size;
							}
						}
						bExists = true;
						break;
					}
				}
			}
		}

		// Only an unmatched item is appended, and its full size goes to totalSize.
		if (!bExists) {
			((JunkStats) this.getPayload()).totalSize += ((JunkItem) item
					.getPayload()).size;
			super.addChild(item);
		}
	}

	/**
	 * Inserts without any duplicate check and always adds the size.
	 */
	@Override
	public final void addChildAt(BaseJunk item, int index) {
		((JunkStats) this.getPayload()).totalSize += ((JunkItem) item
				.getPayload()).size;
		super.addChildAt(item, index);
	}

	/**
	 * The group's payload must be an JunkItem.
	 */
	public final void addGroupItem(JunkNodeGroup group) {
		boolean bExists = false;
		boolean systemJunkExists = false;
		JunkItem junkItem = (JunkItem) group.getPayload();
		// kind 1 entries are kept only once, at the head of the list
		if (((JunkItem) group.getPayload()).kind == 1) {
			// Only the first child is inspected; a kind-1 entry elsewhere does not block the
			// insert at index 0.
			if (this.children.size() > 0) {
				BaseJunk head = (BaseJunk) this.children.get(0);
				if (((JunkItem) head.getPayload()).kind == 1) {
					systemJunkExists = true;
				}
			}
			if (!systemJunkExists) {
				((JunkStats) this.getPayload()).totalSize += junkItem.size;
				super.addChildAt(group, 0);
			}

		} else {
			// The label is the payload path, falling back to shortName when path is empty; pkgName
			// takes absPath.
			JunkChildItem item = new JunkChildItem();
			item.icon = ((JunkItem) group.getPayload()).bitmap;
			item.removable = ((JunkItem) group.getPayload()).flagged;
			item.size = ((JunkItem) group.getPayload()).size;
			item.checked = true;
			item.grouped = ((JunkItem) group.getPayload()).locked;
			if (item.grouped) {
				item.initSubItems();
				item.groupKey = ((JunkItem) group.getPayload()).summary;
			}
			if (TextUtils.isEmpty(((JunkItem) group.getPayload()).path)) {
				item.label = ((JunkItem) group.getPayload()).shortName;
			} else {
				item.label = ((JunkItem) group.getPayload()).path;
			}
            item.pkgName = ((JunkItem) group.getPayload()).absPath;

			// The first JunkNodeGroup whose payload hasSameName ends the search, whether or not
			// the item merges.
			for (int i = 0; i < this.children.size(); ++i) {
				if (this.children.get(i) instanceof JunkNodeGroup) {

					JunkNodeGroup curGroup = (JunkNodeGroup) this.children
							.get(i);
					JunkItem payload = ((JunkItem) curGroup.getPayload());
					if (payload.hasSameName((JunkItem) group.getPayload())) {

						List<JunkChildItem> groupItems = curGroup.getChildren();
						for (JunkChildItem groupItem : groupItems) {
							// A grouped item joins a child with an equal non-empty groupKey whose
							// subItems lack its pkgName; grouped items skip the pkgName test
							// below.
							if (item.grouped) {

								if (!TextUtils.isEmpty(groupItem.pkgName)
										&& !TextUtils.isEmpty(item.pkgName)
										&& !TextUtils.isEmpty(item.groupKey)
										&& !TextUtils
												.isEmpty(groupItem.groupKey)
										&& item.groupKey
												.equals(groupItem.groupKey)
										&& groupItem.subItems != null
										&& !groupItem.subItems
												.contains(item.pkgName)) {

									groupItem.subItems.add(item.pkgName);
									((JunkStats) this.getPayload()).totalSize += junkItem.size;
									groupItem.size += junkItem.size;

									payload.size = payload.size
											+ junkItem.size;
									bExists = true;
									break;
								}

								continue;
							}

							// An ungrouped item is appended once a child has a different non-empty
							// pkgName. Example: a child a and a new item b appends b; if every
							// child is b, nothing is added or counted.
							if (!TextUtils.isEmpty(groupItem.pkgName)
									&& item.pkgName != null
									&& !groupItem.pkgName
											.equals(item.pkgName)) {

								((JunkStats) this.getPayload()).totalSize += junkItem.size;
								payload.size += junkItem.size;
								curGroup.addItem(item);
								bExists = true;
								break;
							}
						}

						if (bExists) {
							break;
						}

						// A grouped item with no matching groupKey becomes a new child whose
						// subItems hold only its own pkgName.
						if (item.grouped) {
							item.initSubItems();
							((JunkStats) this.getPayload()).totalSize += junkItem.size;
							payload.size += junkItem.size;
							item.subItems.add(item.pkgName);
							
							curGroup.addItem(item);
						}

						bExists = true;
						break;
					}
				}
			}
			if (!bExists) {
				if (item.grouped) {
					item.initSubItems();
					item.subItems.add(item.pkgName);
				}
				((JunkStats) this.getPayload()).totalSize += junkItem.size;
				
				// Appended through JunkGroup.addChild, bypassing this class's checks; its size was
				// counted just above.
				group.addItem(item);
				super.addChild(group);
			}
		}
	}

	/**
	 * Zeroes both counters before emptying the lists, so the totals match an empty group.
	 */
	@Override
	public final void clearChildren() {
		((JunkStats) this.getPayload()).totalSize = 0L;
		((JunkStats) this.getPayload()).cleanedSize = 0L;
		super.clearChildren();
	}

	/**
	 * Sums payload sizes of selected children; each payload must be a JunkItem.
	 */
	public final long getSelectedSize() {
		long totalSize = 0L;
		Iterator iterator = this.children.iterator();
		while (iterator.hasNext()) {
			BaseJunk element = (BaseJunk) iterator.next();
			if (element.selected) {
				totalSize += ((JunkItem) element.getPayload()).size;
			}
		}
		return totalSize;
	}

	/**
	 * Recomputes the sum from the children instead of reading the running totalSize.
	 */
	public final long getTotalSize() {
		long totalSize = 0L;
		Iterator iterator = this.children.iterator();
		while (iterator.hasNext()) {
			BaseJunk element = (BaseJunk) iterator.next();
			totalSize += ((JunkItem) element.getPayload()).size;
		}
		return totalSize;
	}
}
