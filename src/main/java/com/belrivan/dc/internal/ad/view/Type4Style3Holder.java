/*
 * Holds only its config through AdViewHolder and defines no further fields or behaviour.
 */
package com.belrivan.dc.internal.ad.view;

import com.belrivan.dc.internal.ad.base.AdConfig;
import com.belrivan.dc.internal.ad.base.AdViewHolder;

public class Type4Style3Holder extends AdViewHolder {
    public Type4Style3Holder(AdConfig config) {
        super(config);
    }
}
