/*
 * Bundles an item list, an excluded set, an extras list and an int flag, all supplied at
 * construction.
 */
package com.ralvanix.android.clean.common.event;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScanConfig {
    private List items = new ArrayList<>();
    private Set excluded = new HashSet<>();
    private List extras = new ArrayList<>();
    public static int MODE_FIRST = 1;
    public static int MODE_SECOND = 2;
    private int flags = 0;

    /**
     * The arguments are stored as given, not copied, so the caller's collections are shared and
     * the empty defaults from the initializers are discarded.
     */
    public ScanConfig(List items, Set excluded, List extras, int flag)
    {
        this.items = items;
        this.excluded = excluded;
        this.extras = extras;
        this.flags = flag;
    }
}
