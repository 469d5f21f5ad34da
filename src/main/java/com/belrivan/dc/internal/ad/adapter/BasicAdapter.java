/*
 * Adapter whose only override renders ads through a BasicHolder; loading and data access come from
 * AdAdapter.
 */
package com.belrivan.dc.internal.ad.adapter;

import android.content.Context;

import com.belrivan.dc.internal.ad.base.AdAdapter;
import com.belrivan.dc.internal.ad.base.AdConfig;
import com.belrivan.dc.internal.ad.base.AdHolder;
import com.belrivan.dc.internal.ad.holder.BasicHolder;

public class BasicAdapter extends AdAdapter {

	public BasicAdapter(AdConfig config) {
		super(config);
	}

	@Override
	public AdHolder createHolder(Context context) {
		return new BasicHolder(this,context);
	}
}
