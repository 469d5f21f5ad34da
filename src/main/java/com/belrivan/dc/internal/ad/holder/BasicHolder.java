/*
 * Inherits GenericHolder unchanged, so the ad view goes into the ad_layout container.
 */
package com.belrivan.dc.internal.ad.holder;

import android.content.Context;

import com.belrivan.dc.internal.ad.base.AdAdapter;

public class BasicHolder extends GenericHolder {
    public BasicHolder(AdAdapter adapter, Context context) {
        super(adapter, context);
    }
}
