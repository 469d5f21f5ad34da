/*
 * Serializable title and detail strings with two display flags; the constructor sets enabled true
 * and hidden false, the same as the field defaults.
 */
package com.ralvanix.android.clean.inside.junk.bean;

import java.io.Serializable;

public final class JunkPair implements Serializable {
    public String title;
    public String detail;
    public boolean enabled = true;
    public boolean hidden = false;

    public JunkPair(String title, String detail) {
        this.title = title;
        this.detail = detail;
        this.enabled = true ;
        this.hidden = false ;
    }
}
