/*
 * Inherits GenericHolder unchanged, so the ad view is placed in the ad_layout container.
 */
package com.belrivan.dc.internal.ad.holder;

import android.content.Context;

import com.belrivan.dc.internal.ad.base.AdAdapter;

public class AdMobHolder extends GenericHolder {
    public AdMobHolder(AdAdapter adapter, Context context) {
        super(adapter, context);
    }
}
