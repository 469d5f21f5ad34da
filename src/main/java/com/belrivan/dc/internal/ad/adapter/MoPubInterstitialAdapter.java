/*
 * Adapts a MoPub interstitial: its holder builds no view, and bindAd casts the loaded ad to
 * MoPubInterstitial and calls show(). It returns null because the interstitial presents itself.
 */
package com.belrivan.dc.internal.ad.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.mobileads.MoPubInterstitial;
import com.belrivan.dc.internal.ad.base.AdAdapter;
import com.belrivan.dc.internal.ad.base.AdConfig;
import com.belrivan.dc.internal.ad.base.AdHolder;

public class MoPubInterstitialAdapter extends AdAdapter {

	public MoPubInterstitialAdapter(AdConfig config) {
		super(config);
	}

	@Override
	public AdHolder createHolder(Context context) {
		return new AdHolder(this,context){

			@Override
			public View createView(ViewGroup parent) {
				return null;
			}

			@Override
			public View bindAd(Object ad) {
				MoPubInterstitial interstitial = (MoPubInterstitial)ad;
				interstitial.show();
				return null;
			}
		};
	}
}
