package com.ralvanix.android.clean.common.event;

/**
 * current stays 0 until setCurrent is called; initial is fixed at construction.
 */
public class CounterState {
    int current;
    int initial;

    public final void setCurrent(int paramInt)
    {
        this.current = paramInt;
    }

    public CounterState(int paramInt)
    {
        this.initial = paramInt;
    }
}
