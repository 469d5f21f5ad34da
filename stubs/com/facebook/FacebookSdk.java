package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK, which can't be had here: set-up only logs.
 */
public class FacebookSdk {
    public static void sdkInitializen(Context context, String channel) {
        Log.i("FacebookSdk", "init " + context.getPackageName() + " " + channel);
    }
}
