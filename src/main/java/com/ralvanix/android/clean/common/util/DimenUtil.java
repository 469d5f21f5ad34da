/*
 * Converts dp to whole pixels with the display metrics' density, rounded; 32 dp at density 2.0
 * gives 64 px.
 */
package com.ralvanix.android.clean.common.util;

import android.content.res.Resources;
import android.util.TypedValue;

public class DimenUtil {
    public static int dpToPx(float dp, Resources resources) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }
}
