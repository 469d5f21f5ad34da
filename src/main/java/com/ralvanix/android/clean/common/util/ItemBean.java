package com.ralvanix.android.clean.common.util;

/**
 * An entry of PbApplication's listener map.
 */
public class ItemBean {
}
