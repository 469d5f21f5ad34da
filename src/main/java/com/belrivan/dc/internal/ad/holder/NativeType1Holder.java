package com.belrivan.dc.internal.ad.holder;

import android.content.Context;

import com.ralvanix.android.clean.R;
import com.belrivan.dc.internal.ad.base.AdAdapter;

/**
 * A native ad laid out as the home screen's card.
 */
public class NativeType1Holder extends NativeDefaultHolder {
    public NativeType1Holder(AdAdapter adapter, Context context) {
        super(adapter, context, R.layout.ad_native_type1);
    }
}
