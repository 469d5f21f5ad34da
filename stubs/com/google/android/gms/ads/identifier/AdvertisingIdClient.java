package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for Google's advertising-id client, which can't be had here: no id service answers.
 */
public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("no advertising id service");
    }

    public static class Info {
        public String getId() {
            return null;
        }
    }
}
