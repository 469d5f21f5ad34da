/*
 * Wraps a single int that the constructor sets and getValue reads back.
 */
package com.ralvanix.android.clean.common.event;

public class IntHolder {
    int value = 0;

    public final int getValue()
    {
        return this.value;
    }

    public IntHolder(int value)
    {
        this.value = value;
    }
}
