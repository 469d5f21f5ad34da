/*
 * Holds just the config given to AdViewHolder and adds no fields or behaviour.
 */
package com.belrivan.dc.internal.ad.view;

import com.belrivan.dc.internal.ad.base.AdConfig;
import com.belrivan.dc.internal.ad.base.AdViewHolder;

public class Type4Style14Holder extends AdViewHolder {
    public Type4Style14Holder(AdConfig config) {
        super(config);
    }
}
