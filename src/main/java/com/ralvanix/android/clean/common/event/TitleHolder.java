/*
 * Holds a title that stays null until setTitle is called, along with a private dirty flag that
 * starts false.
 */
package com.ralvanix.android.clean.common.event;

public class TitleHolder {
    private boolean dirty = false;
    private String title;

    public final String getTitle()
    {
        return this.title;
    }

    public final void setTitle(String title)
    {
        this.title = title;
    }
}
