/*
 * Carries just the config from AdViewHolder and defines no further fields or behaviour.
 */
package com.belrivan.dc.internal.ad.view;

import com.belrivan.dc.internal.ad.base.AdConfig;
import com.belrivan.dc.internal.ad.base.AdViewHolder;

public class Type3Style14Holder extends AdViewHolder {
    public Type3Style14Holder(AdConfig config) {
        super(config);
    }
}
