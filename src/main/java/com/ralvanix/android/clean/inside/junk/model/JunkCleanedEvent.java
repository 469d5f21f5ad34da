/*
 * An empty class: it declares no fields or methods, so instances carry no data.
 */
package com.ralvanix.android.clean.inside.junk.model;

public class JunkCleanedEvent {
}
