package com.appnext.ads.interstitial;

import android.content.Context;

/**
 * Stand-in for Appnext's interstitial, which can't be had here: showing it does nothing.
 */
public class Interstitial {
    private final String placementId;

    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void showAd() {
    }
}
