/*
 * Carries either a count or a list, tagged with an int mode. The count constructor leaves both
 * lists null. The list constructor copies its input into processes for mode 1 or into names for
 * mode 3, and leaves count at 0.
 */
package com.ralvanix.android.clean.common.event;

import com.ralvanix.android.clean.common.bean.RunningProcessBean;

import java.util.ArrayList;
import java.util.List;

public class ProcessListHolder {
    private int count = 0;
    private String label = "";
    int mode = 0;
    List<RunningProcessBean> processes;
    List<String> names;
    private boolean selected = false;

    public final String getLabel() {
        return this.label;
    }

    public final List<RunningProcessBean> getProcesses() {
        return this.processes;
    }

    public final int getMode() {
        return this.mode;
    }

    public final int getCount() {
        return this.count;
    }

    public final List<String> getNames() {
        return this.names;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public ProcessListHolder(int count, int mode) {
        this.count = count;
        this.mode = mode;
    }

    /**
     * Any other mode, such as 2, fills neither list, so both list getters return null. The
     * ArrayList copy hides later edits to the caller's list, and a null list throws for mode 1 or
     * 3.
     */
    public ProcessListHolder(List value, int mode) {
        switch (mode) {
            case 1:
                this.processes = new ArrayList(value);
                break;
            case 3:
                this.names = new ArrayList(value);
                break;
            default:
                break;
        }
        this.mode=mode;
    }
}
