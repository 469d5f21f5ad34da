/*
 * BaseJunk with typed children and a visibleChildren list that mirrors them while tracking is on;
 * close and resumeTracking turn the mirror off and back on.
 */
package com.ralvanix.android.clean.inside.junk.model;

import java.util.ArrayList;
import java.util.List;

public class JunkGroup extends BaseJunk {

    public List<BaseJunk> children = new ArrayList<>();
    public boolean tracking = true;
    protected List visibleChildren = new ArrayList<BaseJunk>();

    public void addChild(BaseJunk child) {
        children.add(child);
        if (tracking) {
            visibleChildren.add(child);
        }
    }

    /**
     * One index serves both lists because, while tracking, visibleChildren holds the same elements
     * in the same order.
     */
    public void addChildAt(BaseJunk child, int pos) {
        children.add(pos,child);
        if (tracking) {
            visibleChildren.add(pos,child);
        }
    }

    public void clearChildren() {
        children.clear();
        if (tracking) {
            visibleChildren.clear();
        }
    }

    public List getVisibleChildren() {
        return visibleChildren;
    }

    public void close() {
        tracking = false;
        visibleChildren.clear();
    }

    /**
     * Copies every current child back in, so after close() the mirror matches children again.
     */
    public void resumeTracking() {
        tracking = true;
        visibleChildren.addAll(children);
    }

    public List<BaseJunk> getChildren() {
        return children;
    }
}
