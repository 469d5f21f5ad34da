package com.belrivan.dc.internal.ad.holder;

import android.content.Context;

import com.ralvanix.android.clean.R;
import com.belrivan.dc.internal.ad.base.AdAdapter;

/**
 * A native ad laid out for a full screen.
 */
public class NativeSpecialHolder extends NativeDefaultHolder {
    public NativeSpecialHolder(AdAdapter adapter, Context context) {
        super(adapter, context, R.layout.ad_native_special);
    }
}
