/*
 * Places a Facebook AdView into an inflated ad_layout container, reports the placement to
 * AdAnalytics with this adapter's position, and records the config in AdCache. A loaded banner
 * counts as expired once the time since loadTime passes the configured expiry.
 */
package com.belrivan.dc.internal.ad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.main.PbApplication;
import com.facebook.ads.AdView;
import com.belrivan.dc.external.tracking.AdAnalytics;
import com.belrivan.dc.external.tracking.AdManager;
import com.belrivan.dc.internal.ad.base.AdAdapter;
import com.belrivan.dc.internal.ad.base.AdConfig;
import com.belrivan.dc.internal.ad.base.AdHolder;
import com.belrivan.dc.internal.ad.cache.AdCache;

public class FacebookBannerAdapter extends AdAdapter {

	public FacebookBannerAdapter(AdConfig config) {
		super(config);
	}

	@Override
	public AdHolder createHolder(Context context) {
		return new AdHolder(this,context){
			View container;
			FrameLayout adContainer;
			@Override
			public View createView(ViewGroup parent) {
				container = LayoutInflater.from(context).inflate(R.layout.ad_layout, parent, false);
				adContainer = container.findViewById(com.appnext.R.id.ad_container);
				return container;
			}

			@Override
			public View bindAd(Object ad) {
				AdView adview = (AdView)ad;
				ViewParent vp = adview.getParent();
				// The AdView may still sit in an earlier holder's container, and it must be
				// detached before addView, since Android refuses a view with two parents.
				if(vp != null) {
					((FrameLayout)vp).removeAllViews();
				}
				adContainer.removeAllViews();
				adContainer.addView(adview);
				
				AdAnalytics.reportReplaceContext(FacebookBannerAdapter.class, "createHolder", FacebookBannerAdapter.this.position);
				AdCache.put(config);
				return container;
			}
		};
	}

	@Override
	public boolean isExpired() {
		// A loadTime of 0 means nothing was loaded, which never counts as expired. The expiry is
		// given in seconds: 60 becomes 60000 ms, so a banner loaded 61000 ms ago is expired.
		if(loadTime != 0) {
			long now = System.currentTimeMillis();
			long during = now - loadTime;
			int expireTime = AdManager.getExpireTime(PbApplication.getAppContext());
			expireTime =  expireTime * 1000;
			if(during > expireTime) {
				return true;
			}
		}
		return false;
	}
}
