/*
 * Exposes one class-wide counter, which starts at 0, along with two state constants, 1 and 2.
 */
package com.ralvanix.android.clean.common.event;

public class Counter {
    public static int STATE_FIRST = 1;
    public static int STATE_SECOND = 2;

    private static int counter = 0;

    public static int getCounter() {
        return counter;
    }
}
