/*
 * Pairs a label that is set at construction with a public count that starts at 0.
 */
package com.ralvanix.android.clean.common.event;

public class TextWithCount {
    private String text = "";
    public int count = 0;

    public String getText() {
        return this.text;
    }

    public TextWithCount(String label) {
        this.text = label;
    }
}
