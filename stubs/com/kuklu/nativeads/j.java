package com.kuklu.nativeads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the kuklu native-ads client, which can't be had here: its set-up call only logs.
 */
public class j {
    public static void a(Context context) {
        Log.i("kuklu", "init " + context.getPackageName());
    }
}
