/*
 * Carries two public ints; the constructor stores both, and the order of the assignments has no
 * effect.
 */
package com.ralvanix.android.clean.common.event;

public class IntPair {
    public int first = 0;
    public int second = 0;

    public IntPair(int first, int second)
    {
        this.second = second;
        this.first = first;
    }
}
