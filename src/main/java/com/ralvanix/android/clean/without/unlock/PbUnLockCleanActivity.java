/*
 * Screen shown after the unlock tip is tapped. It plays a scanning animation, then either shows an
 * ad dialog or forwards to the app's start screen. onCreate first throttles: it finishes at once
 * within 10 seconds of the last show, when the lock is active, or while the overlay flag is set.
 * Otherwise it stamps the show and clean times, binds views, logs an analytics event, starts two
 * rotations, builds the forward intent carrying the formatted cleanable size and creates the empty
 * dialog. The shorter rotation's end picks the path by whether an ad is cached; dismissing the
 * dialog finishes the screen.
 */
package com.ralvanix.android.clean.without.unlock;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.common.TrackedActivity;
import com.ralvanix.android.clean.common.util.AppUtil;
import com.ralvanix.android.clean.common.util.ScreenUtil;
import com.ralvanix.android.clean.main.DcStartActivity;
import com.ralvanix.android.clean.without.lock.LockFlags;
import com.ralvanix.android.clean.without.lock.LockStateUtils;
import com.belrivan.dc.internal.bean.LocationInfoBean;
import com.belrivan.dc.internal.service.AdCacheService;
import com.belrivan.dc.external.tracking.AdManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Random;

public class PbUnLockCleanActivity extends TrackedActivity {
	private FrameLayout contentLayout;// 整体背景
	private ImageView cleanBackground;// 清理背景
	private Intent launchIntent;// 跳转intent
	private Animation rotateAnimation;// 转动动画
	private Dialog dialog;// 对话框
	private View dialogView = null;//对话框内容
	private LocationInfoBean locationInfo;
	private LinearLayout adContainer; //advertise container
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		long lastShowTime = AdManager.getLastShowTime(getApplicationContext());
		// 10000 ms window. Example: a show stamped 7 seconds ago makes this finish without drawing
		// anything.
		if(System.currentTimeMillis() - lastShowTime < 10000 || LockStateUtils.isLockActive(getApplicationContext()) || LockFlags.isOverlayShowing)
		{
			finish();
			return;
		}
		
		// Stamped before any UI, so a trigger within the next 10 seconds, such as
		// UnlockTipManager.show, is skipped.
		AdManager.setLastShowTime(getApplicationContext(), System.currentTimeMillis());
		AdManager.setLastCleanTime(getApplicationContext(), System.currentTimeMillis());
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_unlock_clean);
		locationInfo = new LocationInfoBean(this);
		bindViews();// 绑定主界面View
		initData();
		HashMap<String, String> attMap = new HashMap<String, String>();
		attMap.put("country", locationInfo.getCountryOrDefault());
		MobclickAgent.onEvent(this, "entry_unlock_activity_count", attMap);
		startScanAnimation();// 开始展示扫描动画
		// Computed once here and carried to the next screen as the size extra.
		String size = AppUtil.formatSize(AppUtil.getCleanableSize(this),this);
		launchIntent = new Intent(this, DcStartActivity.class);
		
		launchIntent.putExtra("size", size);
		launchIntent.putExtra("from", "desktop");
		launchIntent.putExtra("to", PbUnLockFinishActivity.class.getSimpleName());
		// The same ad position 9 is preloaded, shown and released below, and is the default read
		// by PbUnLockFinishActivity.
		launchIntent.putExtra("AD_POSITION", 9);
		// Created up front so showCleanDialog only has to fill and show it.
		createDialog();
	}

	/**
	 * 绑定主界面View
	 */
	private void bindViews() {
		contentLayout = findViewById(R.id.fl_layout);
		cleanBackground = findViewById(R.id.iv_cleanbackground);
	}

	/**
	 * 数据初始化
	 */
	private void initData() {

	}

	/**
	 * 开始转动动画
	 */
	private void startScanAnimation() {
		Animation mRotatingAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_scan);
		// 1500 ms per turn, restarting endlessly; it stops only when the shorter rotation below
		// ends.
		mRotatingAnimation.setDuration(1500);
		mRotatingAnimation.setRepeatCount(Animation.INFINITE);
		mRotatingAnimation.setRepeatMode(Animation.RESTART);
		final ImageView cleanfresh = findViewById(R.id.iv_cleanfresh);
		cleanfresh.startAnimation(mRotatingAnimation);
		
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_scan);
		rotateAnimation.setDuration(300);
		// nextInt(3) + 2 gives 2 to 4 repeats, i.e. 3 to 5 runs of 300 ms, so this phase lasts 900
		// to 1500 ms.
		int randomTime = new Random().nextInt(3) + 2;
		rotateAnimation.setRepeatCount(randomTime);
		rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				boolean isCache = AdManager.hasCachedAd(getApplicationContext());
				if(isCache){
					// Hides the scan screen so only the dialog remains visible.
					contentLayout.setVisibility(View.GONE);
					showCleanDialog();
				}else{
					if (launchIntent != null) {
						startActivity(launchIntent);
					}
					cleanBackground.clearAnimation();
					// Without an ad the screen finishes here; with one it finishes when the dialog
					// is dismissed.
					finish();	
				}
				cleanfresh.clearAnimation();
			}
		});
		cleanBackground.startAnimation(rotateAnimation);
	}

	/**
	 * 展示清理对话框
	 */
	private void showCleanDialog() {
		// Inflated with no parent; the width is forced to screen width after show.
		dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_unlock_clean, null);
		// loadAd has to run first because it sets adContainer, which showAd fills.
		loadAd();
		AdCacheService.showAd(9, adContainer);
		if (dialogView != null) {
			dialog.setContentView(dialogView);
			dialog.getWindow().setWindowAnimations(R.style.mystyle);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			
			// Window attributes are changed after show, and the width is set to the screen width.
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();  
	        params.width = ScreenUtil.getScreenSize(this)[0];
	        dialog.getWindow().setAttributes(params);
		}
		// Dismissing the dialog ends the whole flow by finishing this screen.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				PbUnLockCleanActivity.this.finish();
			}
		});
	}
	
	private void loadAd() {
		adContainer = dialogView.findViewById(R.id.advertisement);
		AdCacheService.preloadAd(9);
	}

	/**
	 * 创建对话框
	 */
	public void createDialog() {
		dialog = new Dialog(this, R.style.dialog);
		// Requested before showCleanDialog sets the content view, which is when the feature takes
		// effect.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 创建自定义View代替默认标题
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (rotateAnimation != null) {
			// cancel() would fire onAnimationEnd, which must not show the dialog or move on now
			rotateAnimation.setAnimationListener(null);
			rotateAnimation.cancel();
			rotateAnimation = null;
		}
		// Runs on every destroy, including the early finish in onCreate when nothing was shown.
		AdCacheService.releaseAd(9);
	}
}
