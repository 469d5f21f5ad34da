package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Umeng analytics client, which can't be had here: it sends nothing and logs each
 * event with its parameters under the tag "MobclickAgent", so that a run shows them.
 */
public class MobclickAgent {
    public static final String TAG = "MobclickAgent";

    public enum EScenarioType { E_UM_NORMAL }

    public static void setScenarioType(Context context, EScenarioType type) {
        Log.i(TAG, "scenario " + type);
    }

    /** Debug mode switch. */
    public static void a(boolean enabled) {
        Log.i(TAG, "a " + enabled);
    }

    /** Crash catching switch. */
    public static void b(boolean enabled) {
        Log.i(TAG, "b " + enabled);
    }

    /** Encryption switch. */
    public static void c(boolean enabled) {
        Log.i(TAG, "c " + enabled);
    }

    /** A page leaves the front. */
    public static void a(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }

    /** A page comes to the front. */
    public static void b(Context context) {
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String event, Map<String, String> params) {
        Log.i(TAG, "event " + event + " " + params);
    }
}
