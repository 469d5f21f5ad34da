/*
 * Pairs a loaded adapter with a context so its full-screen view can be built later; adType is
 * fixed from the adapter's position when this object is made.
 */
package com.belrivan.dc.internal.ad.base;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A loaded ad shown full screen by InterstitialActivity; adType is its position.
 */
public class LoadedInterstitial {
    public final int adType;
    private final AdAdapter adapter;
    private final Context context;

    public LoadedInterstitial(AdAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
        this.adType = adapter.getPosition();
    }

    public View getAdView() {
        AdHolder holder = adapter.createHolder(context);
        // createView must run before bindAd, because bindAd fills the view it inflated; the
        // unattached FrameLayout only supplies layout params. The result is null whenever the
        // holder's bindAd returns null, such as a GenericHolder given an ad object that is not a
        // View.
        holder.createView(new FrameLayout(context));
        return holder.bindAd(adapter.getAd());
    }
}
