/*
 * Wraps one CleanProcessInfo record that is passed in at construction.
 */
package com.ralvanix.android.clean.common.event;

import com.ralvanix.android.clean.inside.pb.bean.CleanProcessInfo;

public class RecordHolder {

    public CleanProcessInfo getRecord()
    {
        return this.record;
    }

    /**
     * This instance is built before the constructor body runs and is then replaced by the
     * argument, so getRecord returns exactly what was passed, even null.
     */
    private CleanProcessInfo record = new CleanProcessInfo();

    public RecordHolder(CleanProcessInfo record)
    {
        this.record = record;
    }
}
