package com.ralvanix.android.clean.common.event;

/**
 * Public mutable pair of ints; both are 0 only if constructed with 0.
 */
public class IntPair {
    public int first = 0;
    public int second = 0;

    public IntPair(int paramInt1, int paramInt2)
    {
        this.second = paramInt2;
        this.first = paramInt1;
    }
}
