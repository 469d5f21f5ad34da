package com.ralvanix.android.clean.common;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * The base of the app's screens: each one is reported to the analytics while it is in front.
 */
public class TrackedActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.a(this);
    }
}
