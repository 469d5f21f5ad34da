/*
 * Wraps an int that the constructor fixes and getValue returns.
 */
package com.ralvanix.android.clean.common.event;

public class IntValue {
    int value = 0;

    public int getValue() {
        return this.value;
    }

    public IntValue(int value) {
        this.value = value;
    }
}
