/*
 * Exposes an image ad's title, body, icon and cover by binding the ad once into an off-screen
 * default holder and reading back what that holder put into its views. ensureView builds that view
 * lazily and caches it in the view field, which every getter shares. Images may not be set yet
 * when requested, so loadIcon and loadCover return null and poll the image view on the main
 * thread. When a bitmap appears they hand it to the callback and keep a weak reference for later
 * calls.
 */
package com.belrivan.dc.internal.ad.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvanix.android.clean.R;
import com.belrivan.dc.external.config.AdUnitIds;
import com.belrivan.dc.external.tracking.DebugLog;
import com.belrivan.dc.internal.ad.base.AdAdapter;
import com.belrivan.dc.internal.ad.base.AdAdapter.ImageCallback;
import com.belrivan.dc.internal.ad.base.AdConfig;
import com.belrivan.dc.internal.ad.base.AdHolder;
import com.belrivan.dc.internal.ad.holder.ImageDefaultHolder;
import com.belrivan.dc.internal.ad.holder.ImageType4Holder;

import java.lang.ref.WeakReference;

public class AdImageAdapter extends AdAdapter {
	private static final String TAG = AdImageAdapter.class.getSimpleName();
	/**
	 * Bound to the main looper, so the polling runnables read the views on the UI thread.
	 */
	private Handler mainHandler;
	private View view;
	public AdImageAdapter(AdConfig config) {
		super(config);
		this.mainHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Binds getAd() into a throwaway FrameLayout only on the first call; later calls reuse that
	 * bound view, so its text and images reflect the ad as first bound.
	 */
	private void ensureView() {
		if(view == null) {
			AdHolder holder = new ImageDefaultHolder(this, AdUnitIds.appContext);
			holder.createView(new FrameLayout(AdUnitIds.appContext));
			view = holder.bindAd(getAd());
		}
	}
	
	@Override
	public Bitmap loadIcon(final ImageCallback callback) {
		final ImageCallback ic = callback;
		Bitmap cachedBitmap = super.getCachedBitmap(iconRef, ic);
		
		// Null from the cache means the icon must come from the bound view, so polling starts and
		// null is returned at once.
		if(cachedBitmap == null) {
			ensureView();
			final ImageView imageView = view.findViewById(R.id.iv_little_image);
			// Poll until the image view has received its drawable
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					Drawable dw = imageView.getDrawable();
					if(dw != null) {
						DebugLog.logError(TAG, "drawable class:" + dw.getClass().getName());
						if(dw instanceof BitmapDrawable) {
							Bitmap bmp = ((BitmapDrawable)dw).getBitmap();
							ic.onLoaded(bmp);
							iconRef = new WeakReference<Bitmap>(bmp);
						}
					} else {
						// No drawable yet: retry in 200 ms with no limit on attempts. A drawable
						// that is not a BitmapDrawable ends polling without calling the callback.
						mainHandler.postDelayed(this, 200);
					}
				}
			});
			return null;
		}
		return cachedBitmap;
	}

	@Override
	public AdHolder createHolder(Context context) {
		AdHolder holder;
		// Type 4 configs get a dedicated image holder; every other type uses the default one.
		if(config.getType() == 4) {
			holder = new ImageType4Holder(this,context);
		} else {
			holder = new ImageDefaultHolder(this,context);
		}
		
		return holder;
	}

	@Override
	public Bitmap loadCover(final ImageCallback callback) {
		final ImageCallback ic = callback;
		Bitmap cachedBitmap = super.getCachedBitmap(coverRef, ic);
		if(cachedBitmap == null) {
			ensureView();
			final ImageView imageView = view.findViewById(R.id.iv_big_image);
			// Poll until the image view has received its drawable
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					Drawable dw = imageView.getDrawable();
					if(dw != null) {
						DebugLog.logError(TAG, "drawable class:" + dw.getClass().getName());
						if(dw instanceof BitmapDrawable) {
							Bitmap bmp = ((BitmapDrawable)dw).getBitmap();
							ic.onLoaded(bmp);
							coverRef = new WeakReference<Bitmap>(bmp);
						}
					} else {
						DebugLog.logError(TAG, "drawable is null:");
						mainHandler.postDelayed(this, 200);
					}
				}
			});
			return null;
		}
		return cachedBitmap;
	}

	@Override
	public String getTitle() {
		// Reads the text that the hidden holder bound into its title view.
		ensureView();
		TextView tvTitle = view.findViewById(R.id.tv_ad_title);
		return tvTitle.getText().toString();
	}

	
	@Override
	public String getBody() {
		ensureView();
		TextView tvDesc = view.findViewById(R.id.tv_ad_desc);
		return tvDesc.getText().toString();
	}

}
