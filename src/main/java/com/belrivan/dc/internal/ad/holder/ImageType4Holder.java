package com.belrivan.dc.internal.ad.holder;

import android.content.Context;

import com.ralvanix.android.clean.R;
import com.belrivan.dc.internal.ad.base.AdAdapter;

/**
 * The app's own image ad in the interstitial format, laid out for a full screen.
 */
public class ImageType4Holder extends ImageDefaultHolder {
    public ImageType4Holder(AdAdapter adapter, Context context) {
        super(adapter, context, R.layout.ad_native_special);
    }
}
