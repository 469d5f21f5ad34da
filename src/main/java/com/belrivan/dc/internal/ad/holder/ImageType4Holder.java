package com.belrivan.dc.internal.ad.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvanix.android.clean.R;
import com.belrivan.dc.internal.ad.base.AdAdapter;

/**
 * The app's own image ad in the interstitial format, laid out for a full screen.
 */
public class ImageType4Holder extends ImageDefaultHolder {
    private View view;

    public ImageType4Holder(AdAdapter adapter, Context context) {
        super(adapter, context);
    }

    @Override
    public View createView(ViewGroup parent) {
        view = LayoutInflater.from(context).inflate(R.layout.ad_native_special, parent, false);
        return view;
    }

    @Override
    public View bindAd(Object ad) {
        return view;
    }
}
