package com.belrivan.dc.internal.ad.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the view of one ad: createView inflates it for a parent, bindAd fills it with the
 * network's ad object and returns it (null for an ad that shows itself full screen).
 */
public abstract class AdHolder {
    protected final AdAdapter adapter;
    protected final Context context;

    public AdHolder(AdAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    public abstract View createView(ViewGroup parent);

    public abstract View bindAd(Object ad);
}
