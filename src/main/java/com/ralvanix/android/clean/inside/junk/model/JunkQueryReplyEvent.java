package com.ralvanix.android.clean.inside.junk.model;

/**
 * Empty class with no fields or methods to maintain.
 */
public class JunkQueryReplyEvent {
}
