/*
 * Final wrapper for one string that is fixed at construction and read through getValue.
 */
package com.ralvanix.android.clean.common.event;

public final class StringHolder {
    private String value;

    public StringHolder(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
