/*
 * A broadcast receiver whose onReceive is empty, so every delivered intent is ignored.
 */
package com.ralvanix.android.clean.inside.junk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JunkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
