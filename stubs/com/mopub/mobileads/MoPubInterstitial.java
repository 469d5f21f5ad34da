package com.mopub.mobileads;

import android.content.Context;

/**
 * Stand-in for MoPub's interstitial, which can't be had here: showing it does nothing.
 */
public class MoPubInterstitial {
    private final String adUnitId;

    public MoPubInterstitial(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void show() {
    }
}
