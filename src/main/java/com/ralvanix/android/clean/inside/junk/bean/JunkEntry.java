/*
 * Pairs a BaseJunk with an int position; only the two-argument constructor sets them, so the empty
 * one leaves junk null and position 0.
 */
package com.ralvanix.android.clean.inside.junk.bean;

import com.ralvanix.android.clean.inside.junk.model.BaseJunk;

public class JunkEntry {

    private BaseJunk junk;
    private int position;

    public JunkEntry(BaseJunk junk, int position) {
        this.junk = junk;
        this.position = position;
    }

    public JunkEntry() {

    }

    public BaseJunk getJunk() {
        return this.junk;
    }

    public int getPosition() {
        return position;
    }
}
