/*
 * Final wrapper that carries one JunkItem reference. The null initializer is replaced by the
 * constructor argument, so getJunkItem returns whatever was passed, including null.
 */
package com.ralvanix.android.clean.common.event;

import com.ralvanix.android.clean.inside.junk.model.JunkItem;

public final class JunkItemHolder {
    private JunkItem junkItem = null;

    public final JunkItem getJunkItem()
    {
        return this.junkItem;
    }


    public JunkItemHolder(JunkItem junkItem)
    {
        this.junkItem = junkItem;
    }
}
