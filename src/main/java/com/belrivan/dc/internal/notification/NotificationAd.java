package com.belrivan.dc.internal.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ralvanix.android.clean.R;
import com.belrivan.dc.external.tracking.AdManager;
import com.belrivan.dc.external.tracking.DebugLog;
import com.belrivan.dc.internal.ad.base.AdAdapter;
import com.belrivan.dc.internal.ad.base.AdHolder;
import com.belrivan.dc.internal.ad.cache.AdCache;
import com.belrivan.dc.internal.service.AdCacheService;

public class NotificationAd {
	private static final String TAG = NotificationAd.class.getSimpleName();

	private AdAdapter ad;
	private Context context;
	private final WindowManager windowManager;

	private String title, text;
	private Bitmap iconBitmap, imageBitmap;;
	private View adView;

	public NotificationAd(Context context) {
		this.context = context;
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		adView = LayoutInflater.from(context).inflate(
				R.layout.ad_layout_notification, null);
		adView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				removeAdView();
			}
		});
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("act_nfc_c");
		context.registerReceiver(receiver, mIntentFilter);
	}

	private WindowManager.LayoutParams createLayoutParams(Context context) {
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.type = WindowManager.LayoutParams.TYPE_TOAST;
		lp.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		lp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		lp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		lp.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			lp.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			lp.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
		}
		lp.flags |= WindowManager.LayoutParams.FLAG_SECURE;

		lp.format = PixelFormat.TRANSLUCENT;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.CENTER;

		return lp;

	}

	private void showAd(AdAdapter ad) {
		AdHolder holder = ad.createHolder(context);
		holder.createView((ViewGroup) adView);
		View adView = holder.bindAd(ad.getAd());
		((FrameLayout) this.adView.findViewById(com.appnext.R.id.ad_container))
				.removeAllViews();
		((FrameLayout) this.adView.findViewById(com.appnext.R.id.ad_container))
				.addView(adView);

		removeAdView();
		windowManager.addView(this.adView, createLayoutParams(context));
	}

	private void showNotification(String title, String text, Bitmap iconBitmap,
			Bitmap imageBitmap) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);
		builder.setWhen(0);
		builder.setOngoing(false);
		builder.setContentTitle(title);
		builder.setContentText(text);
		builder.setLargeIcon(iconBitmap);
		builder.setStyle(new NotificationCompat.BigPictureStyle(builder)
				.bigPicture(imageBitmap));
		builder.setSmallIcon(R.drawable.message);
		Intent intent = new Intent("act_nfc_c");
		builder.setContentIntent(PendingIntent.getBroadcast(context,
				17812, intent, PendingIntent.FLAG_ONE_SHOT));
		Notification notification = builder.build();
		cancelNotification();
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(122012, notification);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (intent.getAction()) {
			case "act_nfc_c":
				// Each instance registers; only the one whose tryShow found an ad shows it.
				if (ad != null) {
					cancelNotification();
					showAd(ad);
				}
				break;
			}
		}
	};

	private void removeAdView() {
		if (adView != null) {
			try {
				windowManager.removeView(adView);
			} catch (Exception e) {
			}
		}
	}

	// 图标和大图都加载完成后才显示通知
	private void tryShowNotification() {
		if (iconBitmap != null && imageBitmap != null) {
			showNotification(title, text, iconBitmap, imageBitmap);
		}
	}

	private void cancelNotification() {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(122012);
	}

	private boolean isCooledDown() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		long lastShown = preferences.getLong("k_ntf_lst", 0);
		return System.currentTimeMillis() - lastShown > AdManager.getNotificationAdCooldownSeconds(context) * 1000;
	}

	private boolean isEnabled() {
		return AdManager.isNotificationAdEnabled(context);
	}

	public void tryShow() {
		if (!isEnabled()) {
			DebugLog.logError(TAG, "Notification ad is disabled.");
			return;
		}
		if (!isCooledDown()) {
			DebugLog.logError(TAG, "Notification ad is not cooling");
			return;
		}
		AdCacheService.preload(2002);
		AdCache cache = AdCacheService.getAdCache();
		cache.setAdListener(2002, new AdCache.AdCacheListener() {

			@Override
			public void onAdClosed() {
				removeAdView();
			}
		});
		AdAdapter ad = cache.getAd(2002);
		if (ad == null) {
			DebugLog.logError(TAG, "Notification ad is not prepared.");
			return;
		}
		title = ad.getTitle();
		text = ad.getBody();
		// the notification waits for this ad's own images
		iconBitmap = null;
		imageBitmap = null;
		ad.loadIcon(new AdAdapter.ImageCallback() {

			@Override
			public void onLoaded(Bitmap bitmap) {
				iconBitmap = bitmap;
				tryShowNotification();
			}
		});
		ad.loadCover(new AdAdapter.ImageCallback() {

			@Override
			public void onLoaded(Bitmap bitmap) {
				imageBitmap = bitmap;
				tryShowNotification();
			}
		});
		this.ad = ad;
		PreferenceManager
				.getDefaultSharedPreferences(context)
				.edit()
				.putLong("k_ntf_lst",
						System.currentTimeMillis()).apply();
	}

}
