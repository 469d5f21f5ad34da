/*
 * Adapts an AdMob interstitial, which shows full screen by itself. Its holder therefore creates no
 * view, and bindAd only calls show() and returns null.
 */
package com.belrivan.dc.internal.ad.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.InterstitialAd;
import com.belrivan.dc.internal.ad.base.AdAdapter;
import com.belrivan.dc.internal.ad.base.AdConfig;
import com.belrivan.dc.internal.ad.base.AdHolder;

public class AdMobInterstitialAdapter extends AdAdapter {

	public AdMobInterstitialAdapter(AdConfig config) {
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
				((InterstitialAd)ad).show();
				return null;
			}
		};
	}
}
