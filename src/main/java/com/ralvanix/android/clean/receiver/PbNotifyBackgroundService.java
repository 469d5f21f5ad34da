package com.ralvanix.android.clean.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The resident service that the application starts.
 */
public class PbNotifyBackgroundService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
