/*
 * Wraps one string; the constructor argument, including null, overwrites the empty-string
 * initializer.
 */
package com.ralvanix.android.clean.common.event;

public class TextHolder {

    public final String getText()
    {
        return this.text;
    }

    private String text = "";

    public TextHolder(String value)
    {
        this.text = value;
    }
}
