package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' interstitial, which can't be had here: showing it does nothing.
 */
public class InterstitialAd {
    private final String adUnitId;

    public InterstitialAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void show() {
    }
}
