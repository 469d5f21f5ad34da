/*
 * Base junk-tree node holding a selection flag, a depth and an untyped payload; JunkMergeGroup
 * reads payloads as JunkItem or JunkStats.
 */
package com.ralvanix.android.clean.inside.junk.model;

import java.io.Serializable;

public class BaseJunk implements Serializable {

    public boolean selected = false;
    public int depth = 0 ;

    Object payload;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }
}
