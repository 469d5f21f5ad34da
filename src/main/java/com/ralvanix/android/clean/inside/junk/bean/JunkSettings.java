package com.ralvanix.android.clean.inside.junk.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable settings row. children is untyped and stays null until assigned.
 */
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
}
