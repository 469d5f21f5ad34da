/*
 * Holds one running process's descriptive and size data as a mutable record that can be serialized
 * and duplicated. Most fields are public or package-private and are read or written directly,
 * while a few go through final accessors. Both copy() and clone() produce a field-by-field
 * duplicate through Object.clone, so the copy shares every referenced object, such as the extras
 * map, with the original.
 */
package com.ralvanix.android.clean.common.bean;

import java.io.Serializable;
import java.util.Map;

public class RunningProcessBean implements Serializable, Cloneable{
    private int state;
    private float weight;

    /**
     * Returns null only if Object.clone throws CloneNotSupportedException, which cannot happen
     * here because the class implements Cloneable.
     */
    public final RunningProcessBean copy()
    {
        RunningProcessBean copy = null;
        try
        {
            copy = (RunningProcessBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }

    public final void setWeight(float weight)
    {
        this.weight = weight;
    }

    public final void setState(int state)
    {
        this.state = state;
    }

    public final void setMemorySize(long memorySize)
    {
        this.memorySize = memorySize;
    }

    public final void setProcessName(String processName)
    {
        this.processName = processName;
    }

    public final int getPid()
    {
        return this.pid;
    }

    public final void setLabel(String label)
    {
        this.label = label;
    }

    public final long getMemorySize()
    {
        return this.memorySize;
    }

    /**
     * Delegates to copy() so both entry points give the same shallow duplicate; callers must cast
     * the Object result back.
     */
    @Override
    public Object clone()
    {
        return copy();
    }

    public final String getProcessName()
    {
        return this.processName;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final String getLabel()
    {
        return this.label;
    }

    public final int getState()
    {
        return this.state;
    }

    /**
     * Every new instance starts from these declared values; pid is 0, packageName and processName
     * are null and memorySize is 0 until something assigns them.
     */
    public String packageName;
    public int pid;
    long memorySize;
    String processName;
    public String label = "";
    public boolean checked = false;
    boolean hidden = false;
    boolean system = false;
    public boolean selected = false;
    public boolean locked = false;
    public String description = null;
    public int importance = 0;
    /**
     * Raw Map; a duplicate made by copy() refers to this same map instance, so a change made
     * through either object shows in both.
     */
    public Map extras = null;
    public int sortIndex = 0;
    String cpuTime = "0";
    String memTime = "0";
    String netTime = "0";
    long rxBytes = 0L;
    long txBytes = 0L;
    boolean active = false;
    int level = 0;
    long lastUpdated = 0L;
    long uptime = 0L;
    long lastUsed = 0L;
    boolean service = false;
    public String displayName = "";
    boolean persistent = false;
    boolean foreground = false;
    boolean visible = false;
    boolean killable = false;
    public long cacheSize = 0L;
    public long dataSize = 0L;
    public long appSize = 0L;
    public long totalSize = 0L;
    public long junkSize = 0L;
    public long residualSize = 0L;
    public long apkSize = 0L;
    public long obbSize = 0L;
    public long sdSize = 0L;
    public int count = 0;
    public boolean scanned = false;
    public String summary = "";
    public int index = 0;
    public int priority;
}
