/*
 * Mutable wrapper around one long byte count, set by the constructor.
 */
package com.ralvanix.android.clean.inside.junk.model;

public class JunkSize {
    public long bytes;

    public JunkSize(long bytes) {
        this.bytes = bytes;
    }
}
