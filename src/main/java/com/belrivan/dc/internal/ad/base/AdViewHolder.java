package com.belrivan.dc.internal.ad.base;

/**
 * The view holder that AdFactory picks for a config's type and style.
 */
public abstract class AdViewHolder {
    protected final AdConfig config;

    protected AdViewHolder(AdConfig config) {
        this.config = config;
    }
}
