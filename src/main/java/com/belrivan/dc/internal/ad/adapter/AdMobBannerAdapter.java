/*
 * Shows an AdMob banner AdView inside an inflated ad_layout container and records its config in
 * AdCache once it is bound.
 */
package com.belrivan.dc.internal.ad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.ralvanix.android.clean.R;
import com.google.android.gms.ads.AdView;
import com.belrivan.dc.internal.ad.base.AdAdapter;
import com.belrivan.dc.internal.ad.base.AdConfig;
import com.belrivan.dc.internal.ad.base.AdHolder;
import com.belrivan.dc.internal.ad.cache.AdCache;

public class AdMobBannerAdapter extends AdAdapter {

	public AdMobBannerAdapter(AdConfig config) {
		super(config);
	}

	@Override
	public AdHolder createHolder(Context context) {
		return new AdHolder(this,context){
			View view;
			FrameLayout adContainer;
            
			@Override
			public View createView(ViewGroup parent) {
				// createView must run before bindAd, because bindAd writes into the adContainer
				// found here.
				view = LayoutInflater.from(context).inflate(R.layout.ad_layout, parent, false);
				adContainer = view.findViewById(com.appnext.R.id.ad_container);
				return view;
			}

			@Override
			public View bindAd(Object ad) {
				AdView adview = (AdView)ad;
				// A view can have only one parent, so the AdView is first removed from whatever
				// FrameLayout held it before.
				ViewParent vp = adview.getParent();
				if(vp != null) {
					((FrameLayout)vp).removeAllViews();
				}
				adContainer.removeAllViews();
				adContainer.addView(adview);

				AdCache.put(config);
				return view;
			}
		};
	}
}
