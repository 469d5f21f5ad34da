package com.ralvanix.android.clean.inside.junk.model;

/**
 * Empty final class with no fields or methods here.
 */
public final class StartTaskEvent {

}
