package com.ralvanix.android.clean.common.event;

/**
 * Posted when a clean or a boost has ended.
 */
public class CleanEvent {
}
