/*
 * Wraps a Facebook NativeAd: title and body come straight from the ad, while the icon and cover
 * are downloaded asynchronously from the ad's image URLs and delivered through the callback. Each
 * image is kept by weak reference in iconRef or coverRef, so a later call can return it directly
 * while it is still in memory. The adapter's position selects which native holder renders the ad,
 * and loadTime drives the same expiry check as the other Facebook adapters.
 */
package com.belrivan.dc.internal.ad.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.ralvanix.android.clean.main.PbApplication;
import com.facebook.ads.NativeAd;
import com.facebook.internal.ImageDownloader;
import com.facebook.internal.ImageRequest;
import com.facebook.internal.ImageResponse;
import com.belrivan.dc.external.config.AdUnitIds;
import com.belrivan.dc.external.tracking.AdManager;
import com.belrivan.dc.internal.ad.base.AdAdapter;
import com.belrivan.dc.internal.ad.base.AdAdapter.ImageCallback;
import com.belrivan.dc.internal.ad.base.AdConfig;
import com.belrivan.dc.internal.ad.base.AdHolder;
import com.belrivan.dc.internal.ad.holder.NativeDefaultHolder;
import com.belrivan.dc.internal.ad.holder.NativeSpecialHolder;
import com.belrivan.dc.internal.ad.holder.NativeType1Holder;

import java.lang.ref.WeakReference;

public class FacebookNativeAdapter extends AdAdapter {

	public FacebookNativeAdapter(AdConfig config) {
		super(config);
	}

	/**
	 * Thirteen fixed position numbers route to the special holder; for example 24 and 2003 are
	 * special, while 13 is not.
	 */
	private boolean isSpecialType() {
		return position == 10
				|| position ==11
				|| position ==14
				|| position ==12
				|| position ==2003
				|| position ==24
				|| position ==25
				|| position ==26
				|| position ==27
				|| position ==41
				|| position ==43
				|| position ==45
				|| position ==47
				;
	}

	
	@Override
	public Bitmap loadIcon(ImageCallback callback) {
		final ImageCallback ic = callback;
		Bitmap cachedBitmap = super.getCachedBitmap(iconRef, ic);
		if(cachedBitmap == null) {
			// The image fetched here is the ad's AdChoices icon, loaded by its URL.
			NativeAd nativeAd = (NativeAd)ad;
			NativeAd.Image icon = nativeAd.getAdChoicesIcon();
			ImageRequest.Builder builder = new ImageRequest.Builder(AdUnitIds.appContext, Uri.parse(icon.getUrl()));
			ImageRequest request = builder.setCallback(new com.facebook.internal.ImageRequest.Callback() {
				@Override
				public void onCompleted(ImageResponse response) {
					// A null response is dropped, and the callback is then never called for this
					// request.
					if(response != null) {
						iconRef = new WeakReference<Bitmap>(response.getBitmap());
						ic.onLoaded(response.getBitmap());
					}
				}
			}).build();

			ImageDownloader.downloadAsync(request);
			return null;
		}
		return cachedBitmap;
	}

	@Override
	public AdHolder createHolder(Context context) {
		// Checked in order: the special list first, then position 1 for the type-1 holder, then
		// the default. So 1 gives NativeType1Holder, 25 gives NativeSpecialHolder, and 5 gives
		// NativeDefaultHolder.
		return isSpecialType() ? new NativeSpecialHolder(this, context) : (position == 1 ? new NativeType1Holder(this, context):new NativeDefaultHolder(this, context));
	}

	@Override
	public boolean isExpired() {
		// Expiry comes from AdManager in seconds, so 30 becomes 30000 ms. Nothing counts as
		// expired while loadTime is 0.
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

	@Override
	public Bitmap loadCover(ImageCallback callback) {
		final ImageCallback ic = callback;
		Bitmap cachedBitmap = super.getCachedBitmap(coverRef, ic);
		if(cachedBitmap == null) {
			NativeAd nativeAd = (NativeAd)ad;
			NativeAd.Image icon = nativeAd.getAdCoverImage();
			ImageRequest.Builder builder = new ImageRequest.Builder(AdUnitIds.appContext, Uri.parse(icon.getUrl()));
			ImageRequest request = builder.setCallback(new com.facebook.internal.ImageRequest.Callback() {
				@Override
				public void onCompleted(ImageResponse response) {
					if(response != null) {
						coverRef = new WeakReference<Bitmap>(response.getBitmap());
						ic.onLoaded(response.getBitmap());
					}
				}
			}).build();

			ImageDownloader.downloadAsync(request);
			return null;
		}
		
		return cachedBitmap;
	}

	@Override
	public String getTitle() {
		return ((NativeAd)ad).getAdTitle();
	}

	@Override
	public String getBody() {
		return ((NativeAd)ad).getAdBody();
	}
}
