/*
 * Serializable set of public fields for one settings entry: its name, check and display flags, an
 * optional child list and path, plus the custom-folder scan options below.
 */
package com.ralvanix.android.clean.inside.junk.bean;

import java.io.Serializable;
import java.util.ArrayList;

public final class JunkSettings implements Serializable {

    public String name;
    public boolean checked;
    public boolean visible = true;
    public boolean expanded = false;
    public boolean enabledByDefault = true ;
    public boolean dirty = false ;
    public boolean selectedByDefault = true ;
    public boolean locked = false ;
    public ArrayList children ;
    public boolean pinned = false ;

    public String path ;

    // a custom scan folder (CustomFolderLoader)
    public String desc ;
    public boolean isDir ;
    public boolean isAllFiletypes ;
    public boolean isCustomtypes ;
    public boolean isFilesonly ;
    public boolean isFilesAndSubs ;
    public boolean isFilesAndSubsAll ;
    /**
     * Starts as an empty list, unlike children, which stays null until a caller assigns it.
     */
    public ArrayList<String> typesList = new ArrayList<String>();
}
