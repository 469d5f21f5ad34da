package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Audience Network's interstitial, which can't be had here: showing it does nothing.
 */
public class InterstitialAd {
    private final String placementId;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void show() {
    }
}
