/*
 * Carries only the config through AdViewHolder and adds no fields or behaviour.
 */
package com.belrivan.dc.internal.ad.view;

import com.belrivan.dc.internal.ad.base.AdConfig;
import com.belrivan.dc.internal.ad.base.AdViewHolder;

public class Style1Holder extends AdViewHolder {
    public Style1Holder(AdConfig config) {
        super(config);
    }
}
