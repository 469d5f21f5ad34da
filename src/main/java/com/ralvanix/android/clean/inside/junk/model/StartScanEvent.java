package com.ralvanix.android.clean.inside.junk.model;

/**
 * Only an empty constructor; it carries no state at all.
 */
public final class StartScanEvent {

    public StartScanEvent() {
    }
}
