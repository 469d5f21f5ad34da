/*
 * Keeps a config and an optional AdMob AdSize; the single-argument constructor leaves the size
 * null.
 */
package com.belrivan.dc.internal.ad.view;

import com.belrivan.dc.internal.ad.base.AdConfig;
import com.belrivan.dc.internal.ad.base.AdViewHolder;
import com.google.android.gms.ads.AdSize;

public class BannerHolder extends AdViewHolder {
    private final AdSize adSize;

    public BannerHolder(AdConfig config) {
        this(config, null);
    }

    public BannerHolder(AdConfig config, AdSize adSize) {
        super(config);
        this.adSize = adSize;
    }
}
