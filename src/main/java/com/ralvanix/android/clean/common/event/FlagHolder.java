/*
 * Wraps one mutable boolean flag that starts false until setEnabled is called.
 */
package com.ralvanix.android.clean.common.event;

public class FlagHolder {
    private boolean enabled;

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isEnabled()
    {
        return this.enabled;
    }
}
