/*
 * Holds only its config through AdViewHolder and adds no fields or behaviour of its own.
 */
package com.belrivan.dc.internal.ad.view;

import com.belrivan.dc.internal.ad.base.AdConfig;
import com.belrivan.dc.internal.ad.base.AdViewHolder;

public class Type3Style15Holder extends AdViewHolder {
    public Type3Style15Holder(AdConfig config) {
        super(config);
    }
}
