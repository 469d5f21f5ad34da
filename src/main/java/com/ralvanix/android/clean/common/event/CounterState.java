/*
 * Tracks a current value alongside an initial one; the constructor sets only initial, so current
 * stays 0 until setCurrent is called.
 */
package com.ralvanix.android.clean.common.event;

public class CounterState {
    int current;
    int initial;

    public final void setCurrent(int current)
    {
        this.current = current;
    }

    public CounterState(int initial)
    {
        this.initial = initial;
    }
}
