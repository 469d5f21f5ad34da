/*
 * Holds two integer mode constants, 1 for auto and 2 for manual, also collected in a private
 * array.
 */
package com.ralvanix.android.clean.inside.pb.bean;

import java.io.Serializable;

public class ModeConstants implements Serializable {

	public static final int MODE_AUTO = 1;

	public static final int MODE_MANUAL = 2;

	private static final int[] MODE_VALUES = new int[] { MODE_AUTO, MODE_MANUAL };
}
