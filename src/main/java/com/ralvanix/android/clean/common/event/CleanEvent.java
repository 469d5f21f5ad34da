package com.ralvanix.android.clean.common.event;

/**
 * Has no fields or methods, so instances carry only their type.
 */
@SuppressWarnings("unused") public class CleanEvent { }
