/*
 * Shows a Facebook interstitial when it is bound and reports that to AdAnalytics with the
 * adapter's position. Expiry uses the same seconds-based test as the banner adapter.
 */
package com.belrivan.dc.internal.ad.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralvanix.android.clean.main.PbApplication;
import com.facebook.ads.InterstitialAd;
import com.belrivan.dc.external.tracking.AdAnalytics;
import com.belrivan.dc.external.tracking.AdManager;
import com.belrivan.dc.internal.ad.base.AdAdapter;
import com.belrivan.dc.internal.ad.base.AdConfig;
import com.belrivan.dc.internal.ad.base.AdHolder;

public class FacebookInterstitialAdapter extends AdAdapter {

	public FacebookInterstitialAdapter(AdConfig config) {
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
				
				// Reported only after show() has been called. The holder returns null because the
				// interstitial draws outside any layout.
				AdAnalytics.reportReplaceContext(FacebookInterstitialAdapter.class,"createHolder",FacebookInterstitialAdapter.this.position);
				return null;
			}
			
		};
	}

	@Override
	public boolean isExpired() {
		// Never expired before a load. After one, it is expired once the elapsed ms exceed the
		// expiry seconds times 1000; for example, 120 s gives 120000 ms.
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
