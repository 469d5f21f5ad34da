/*
 * Inflates a fixed layout and returns it unchanged from bindAd, ignoring the ad object, so what is
 * shown comes only from the layout. Subclasses pass their own layout through the protected
 * constructor; the public one uses ad_native_default.
 */
package com.belrivan.dc.internal.ad.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvanix.android.clean.R;
import com.belrivan.dc.internal.ad.base.AdAdapter;
import com.belrivan.dc.internal.ad.base.AdHolder;

/**
 * The app's own image ad: a view of its own, rendered in the native layout's frame.
 */
public class ImageDefaultHolder extends AdHolder {
    private final int layoutId;
    protected View view;

    public ImageDefaultHolder(AdAdapter adapter, Context context) {
        this(adapter, context, R.layout.ad_native_default);
    }

    protected ImageDefaultHolder(AdAdapter adapter, Context context, int layoutId) {
        super(adapter, context);
        this.layoutId = layoutId;
    }

    @Override
    public View createView(ViewGroup parent) {
        view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return view;
    }

    @Override
    public View bindAd(Object ad) {
        // Returns null if createView has not been called yet.
        return view;
    }
}
