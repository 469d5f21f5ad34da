/*
 * Adapts an Appnext interstitial: the holder supplies no view of its own, and binding an ad simply
 * calls showAd() on it. bindAd returns null, so there is nothing to attach.
 */
package com.belrivan.dc.internal.ad.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.appnext.ads.interstitial.Interstitial;
import com.belrivan.dc.internal.ad.base.AdAdapter;
import com.belrivan.dc.internal.ad.base.AdConfig;
import com.belrivan.dc.internal.ad.base.AdHolder;

public class AppnextInterstitialAdapter extends AdAdapter {

	public AppnextInterstitialAdapter(AdConfig config) {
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
				((Interstitial)ad).showAd();
				return null;
			}
			
		};
	}
}
