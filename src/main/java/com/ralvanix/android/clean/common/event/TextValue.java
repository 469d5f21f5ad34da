/*
 * Exposes one string field that starts null and is never assigned in this class.
 */
package com.ralvanix.android.clean.common.event;

public class TextValue {
    String value;

    public String getValue() {
        return this.value;
    }
}
